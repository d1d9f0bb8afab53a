/*
 * Passes search responses to showResults with an error code: 0 on success, 1 on a failure result
 * and 2 on a server error. Each branch is skipped until doSearch has set isSearching.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.MineCollectListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;

class CollectSearchCallback extends CityUpdateCallback<MineCollectListBean> {

	private final CollectSearchActivity activity;

	CollectSearchCallback(CollectSearchActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, MineCollectListBean data) {
		if (activity.isSearching) {
			// A null body becomes a null list, which showResults treats as empty.
			activity.showResults(data == null ? null : data.list, 0);
		}
	}

	@Override
	protected void onFailure(String url, Result.ErrorMsg msg) {
		if (activity.isSearching) {
			activity.showResults(null, 1);
		}
	}

	@Override
	protected void onServerError(int statusCode, String data) {
		if (activity.isSearching) {
			activity.showResults(null, 2);
		}
	}
}
