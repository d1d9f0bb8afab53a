/*
 * Row for one of the user's fans. bindData shows the name, a rounded avatar and the place text,
 * builds an AttentionButton over statusView from the bean's status and friend uid, and installs a
 * FanItemClickListener on the row.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.MineFanBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.interfaces.AdapterItemView;
import cn.albevex.cityquan.util.AttentionButton;
import cn.albevex.cityquan.util.ScreenUtils;

public class MineFanItemView extends AdapterItemView {

	TextView placeView;

	HttpImageView iconView;// 头像

	TextView friendNameView;

	ImageView statusView;

	public MineFanItemView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object data) {
		MineFanBean bean = (MineFanBean) data;
		friendNameView.setText(bean.getFriend_username());
		// The corner radius is half the ico_user_width dimension, so a square avatar of that width
		// is drawn as a circle.
		iconView.setCornerRadius(ScreenUtils.getDimensionPixelSize(mContext,R.dimen.ico_user_width)/2);
		iconView.setImageUrl(bean.getIcon(), RequestManager.getInstance(mContext).getImageLoader());
		// City, district and community are joined with no separator; for example, "A", "B" and "C"
		// give "ABC".
		placeView.setText(bean.getResidecity() + bean.getResidedist() + bean.getResidecommunity());
		// A new AttentionButton is made on each bind from the current bean, with setSource(2)
		// applied before bindClick.
		AttentionButton attButton = new AttentionButton(mContext, statusView, bean.getStatus(), bean.getFriend_uid());
		attButton.setSource(2);
		attButton.bindClick();
		setOnClickListener(new FanItemClickListener(this, bean));
	}
}
