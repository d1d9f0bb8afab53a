/*
 * Shows rows of user icon and username for any MineSearchFanBean subtype. It inflates
 * item_yeah_love for new rows and reuses recycled ones.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.MineSearchFanBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;

import java.util.ArrayList;

public class CityQuanListAdapter<T extends MineSearchFanBean> extends BaseItemAdapter<T> {

	public CityQuanListAdapter(Context context, ArrayList<T> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : View.inflate(context, R.layout.item_yeah_love, null);
		MineSearchFanBean bean = (MineSearchFanBean) getItem(position);
		HttpImageView iconView = (HttpImageView) row.findViewById(R.id.iv_icon);
		// A corner radius of half the icon width makes the icon round; for example, a width of 40
		// px gives a radius of 20.
		iconView.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.ico_user_width) / 2);
		iconView.setImageUrl(bean.getIcon(), RequestManager.getInstance(context).getImageLoader());
		((TextView) row.findViewById(R.id.tv_name)).setText(bean.getUsername());
		return row;
	}
}
