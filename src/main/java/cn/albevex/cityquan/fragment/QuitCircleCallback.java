/*
 * Completes a quit request for one circle: on success it marks the circle unfollowed with "0",
 * shows a toast, posts follow and forum change events for the circle's fup, and lets the fragment
 * refresh.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.ToastUtils;

class QuitCircleCallback extends CityUpdateCallback<BaseBean> {
	final CircleMineFragment fragment;
	final CircleBean circle;

	QuitCircleCallback(CircleMineFragment fragment, Context context, CircleBean circle) {
		super(context);
		this.fragment = fragment;
		this.circle = circle;
	}

	@Override
	protected void onSuccess(String url, BaseBean data) {
		super.onSuccess(url, data);
		circle.setMyFollow("0");
		ToastUtils.showToast("已退出圈子");
		EventBusHelper.postFollowChanged();
		EventBusHelper.postForumChanged(circle.getFup());
		fragment.refreshIfNeeded();
	}

	@Override
	public void onFinish() {
		// Runs after success and failure alike, so the loading dialog opened for the quit always
		// closes before the base onFinish.
		fragment.loadingDialog.dismiss();
		super.onFinish();
	}
}
