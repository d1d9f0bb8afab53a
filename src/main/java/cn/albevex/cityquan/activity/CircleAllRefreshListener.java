package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.widget.XListView;

/**
 * When a refresh of the circle list ends, the loading view goes away.
 */
class CircleAllRefreshListener implements XListView.OnRefreshListener {

	private final CircleAllActivity activity;

	CircleAllRefreshListener(CircleAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshFinish() {
		activity.loadingView.setVisibility(View.GONE);
	}
}
