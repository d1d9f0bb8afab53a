/*
 * Row in a location list. It shows the town and road, marks the chosen entry with a check icon and
 * the common color, and greys out entries of type 3.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.LocateBean;
import cn.albevex.cityquan.interfaces.AdapterItemView;
import cn.albevex.cityquan.util.StringUtils;

public class LocateListItemView extends AdapterItemView {

	TextView textView;
	ImageView checkIcon;

	public LocateListItemView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object data) {
		LocateBean bean = (LocateBean) data;
		// With no road, the town is shown alone. With both, "town road" is shown, for example "A
		// B". With only a road, the road is shown.
		if (StringUtils.isEmpty(bean.getRoad())) {
			textView.setText(bean.getTown());
		} else {
            if (!StringUtils.isEmpty(bean.getTown()))
                textView.setText(bean.getTown()+" "+bean.getRoad());
            else
                textView.setText(bean.getRoad());
        }
		// The chosen row shows the check icon. Other rows hide it with INVISIBLE, which keeps its
		// space in the layout.
		if (bean.isChoose()) {
			checkIcon.setVisibility(View.VISIBLE);
			checkIcon.setImageResource(R.mipmap.place_icon1);
			textView.setTextColor(mContext.getResources().getColor(R.color.common));

		} else {
			checkIcon.setVisibility(View.INVISIBLE);
			textView.setTextColor(mContext.getResources().getColor(R.color.grey1));
		}
		// Type 3 overrides whichever color was set above with grey2, even on a chosen row; types 1
		// and 2 keep that color.
		switch (bean.getType()) {
		case 1:
			break;

		case 2:
			break;

		case 3:
			textView.setTextColor(mContext.getResources().getColor(R.color.grey2));
			break;
		}
	}
}
