/*
 * Fills the activity's circle list from a CircleCommonBean response and manages the loading,
 * no-data and refresh states around it.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.CircleCommonBean;
import cn.albevex.cityquan.http.CityUpdateCallback;

class CircleCommonCallback extends CityUpdateCallback<CircleCommonBean> {

	private final CircleAllActivity activity;

	CircleCommonCallback(CircleAllActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, CircleCommonBean data) {
		super.onSuccess(url, data);
		// Cleared even when the response has no list, so a null result leaves the list empty
		// rather than stale.
		activity.circles.clear();
		if (data != null && data.getList() != null) {
			activity.circles.addAll(data.getList());
		}
		activity.circleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError() {
		// The no-data view appears only when nothing is listed, so an error after an earlier load
		// keeps the old circles visible.
		if (activity.circles.size() == 0) {
			activity.noDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFinish() {
		// The loading view and the list's refresh state are reset here rather than in the outcome
		// handlers.
		super.onFinish();
		activity.loadingView.setVisibility(View.GONE);
		activity.circleList.stopRefresh();
	}
}
