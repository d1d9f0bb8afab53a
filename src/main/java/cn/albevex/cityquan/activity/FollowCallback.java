/*
 * Completes a follow or unfollow of a circle shown in CircleAllActivity, and always dismisses that
 * activity's loading dialog when the request finishes.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.util.ToastUtils;

class FollowCallback extends CityUpdateCallback<BaseBean> {

	private final CircleAllActivity activity;
	private final CircleBean circle;

	FollowCallback(CircleAllActivity activity, Context context, CircleBean circle) {
		super(context);
		this.activity = activity;
		this.circle = circle;
	}

	@Override
	protected void onSuccess(String url, BaseBean data) {
		super.onSuccess(url, data);
		// The new state comes from the old one: "0" becomes "1" (now following) and any other
		// value becomes "0". The toast and the list refresh then reflect that flip.
		boolean follow = "0".equals(circle.getMyFollow());
		circle.setMyFollow(follow ? "1" : "0");
		ToastUtils.showToast(follow ? R.string.attention_success : R.string.cancel_attention_success);
		activity.circleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
		super.onFinish();
	}
}
