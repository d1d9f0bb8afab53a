/*
 * Handles the follow request's result for the circle posts list screen. It updates the shared
 * circleBean and follow button on success, and dismisses the activity's loading dialog when the
 * request finishes.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.StatisticsUtils;
import cn.albevex.cityquan.util.ToastUtils;

/**
 * Follow request result. On success the circle is marked followed with "1", then the follow events
 * are posted and the follow button is refreshed.
 */
class CirclePostsListFollowCallback extends CityUpdateCallback<BaseBean> {

	private final CirclePostsListActivity activity;

	CirclePostsListFollowCallback(CirclePostsListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * onError and onFailure add nothing beyond the base class, so a failed request leaves
	 * circleBean's follow flag unchanged.
	 */
	@Override
	protected void onError(String tag, Result.ErrorMsg msg) {
		super.onError(tag, msg);
	}

	@Override
	protected void onFailure(int actionCode, String message) {
		super.onFailure(actionCode, message);
	}

	@Override
	protected void onSuccess(String url, BaseBean baseBean) {
		super.onSuccess(url, baseBean);
		ToastUtils.showToast(R.string.attention_success);
		activity.circleBean.setMyFollow("1");
		activity.notifyFollowChanged();
		// false is passed after following, the reverse of the unfollow callback, which passes
		// true.
		activity.updateFollowButton(false);
		StatisticsUtils.recordEvent(activity, "yangq_quanzi_guanzhu");
	}

	@Override
	public void onFinish() {
		// The dialog is closed here and not in onSuccess, so no result path needs its own dismiss.
		activity.loadingDialog.dismiss();
		super.onFinish();
	}

}
