/*
 * Loads the circle tab list, then starts loading circles by simulating a click on position 0 of
 * tabList; with no tabs it shows the no-data view instead.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.CircleTabListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;

class CircleTabsCallback extends CityUpdateCallback<CircleTabListBean> {

	private final CircleAllActivity activity;

	CircleTabsCallback(CircleAllActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, CircleTabListBean data) {
		super.onSuccess(url, data);
		// A null response keeps any tabs already loaded instead of clearing them.
		if (data != null && data.getList() != null) {
			activity.tabs.clear();
			activity.tabs.addAll(data.getList());
			activity.tabAdapter.notifyDataSetChanged();
		}
		if (activity.tabs.size() > 0) {
			activity.tabList.performItemClick(null, 0, 0);
		} else {
			// With no tabs there is nothing to load, so the loading view is replaced by the
			// no-data view.
			activity.loadingView.setVisibility(View.GONE);
			activity.noDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError() {
		// On error the loading view always hides; the no-data view shows only if no tabs were ever
		// loaded.
		activity.loadingView.setVisibility(View.GONE);
		if (activity.tabs.size() == 0) {
			activity.noDataView.setVisibility(View.VISIBLE);
		}
	}
}
