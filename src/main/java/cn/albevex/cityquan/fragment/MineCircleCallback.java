/*
 * Loads the joined circles into circles and the recommended ones into pendingCircles for
 * CircleMineFragment, showing the failure view only when both are empty after an error.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.CircleMineBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.CityUpdateCallback;

class MineCircleCallback extends CityUpdateCallback<CircleMineBean> {
	final CircleMineFragment fragment;
	/**
	 * Login state captured when the request was made.
	 */
	final boolean login;
	final String fid;

	MineCircleCallback(CircleMineFragment fragment, Context context, boolean login, String fid) {
		super(context);
		this.fragment = fragment;
		this.login = login;
		this.fid = fid;
	}

	@Override
	protected void onSuccess(String url, CircleMineBean data) {
		super.onSuccess(url, data);
		// A reply is dropped if the login state changed while it was in flight, so one account's
		// circles never land after logging in or out; needRefresh is then left as it was.
		if (data == null || login != UserSession.getInstance(context).isLogin()) {
			return;
		}
		fragment.needRefresh = false;
		fragment.circles.clear();
		fragment.pendingCircles.clear();
		if (data.getMine() != null) {
			fragment.circles.addAll(data.getMine());
		}
		if (data.getRecommend() != null) {
			fragment.pendingCircles.addAll(data.getRecommend());
		}
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onError() {
		if (fragment.circles.size() == 0 && fragment.pendingCircles.size() == 0) {
			fragment.failedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.loadingView.setVisibility(View.GONE);
		fragment.listView.stopRefresh();
	}
}
