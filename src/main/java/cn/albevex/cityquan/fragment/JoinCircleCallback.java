/*
 * Completes a join request for one circle: on success it marks the circle followed with "1", shows
 * a toast, posts follow and forum change events for the circle's fup, and lets the fragment
 * refresh.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.ToastUtils;

class JoinCircleCallback extends CityUpdateCallback<BaseBean> {
	final CircleMineFragment fragment;
	final CircleBean circle;

	JoinCircleCallback(CircleMineFragment fragment, Context context, CircleBean circle) {
		super(context);
		this.fragment = fragment;
		this.circle = circle;
	}

	@Override
	protected void onSuccess(String url, BaseBean data) {
		super.onSuccess(url, data);
		circle.setMyFollow("1");
		ToastUtils.showToast("加入成功");
		EventBusHelper.postFollowChanged();
		EventBusHelper.postForumChanged(circle.getFup());
		fragment.refreshIfNeeded();
	}

	@Override
	public void onFinish() {
		// HttpRequest calls onFinish after success, business error and network failure alike, so
		// the loading dialog closes on every outcome.
		fragment.loadingDialog.dismiss();
		super.onFinish();
	}
}
