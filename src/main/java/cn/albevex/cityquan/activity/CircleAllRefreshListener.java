/*
 * When the XListView reports that a refresh has finished, this listener hides the activity's
 * loading view.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.widget.XListView;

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
