/*
 * Applies a search page to SearchActivity's list: page 1 replaces it, later pages append, and the
 * footer and empty view follow the combined list.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CirclePostListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;

class SearchCallback extends CityUpdateCallback<CirclePostListBean> {
	private final SearchActivity activity;

	SearchCallback(SearchActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, CirclePostListBean data) {
		super.onSuccess(url, data);
		if (activity.page == 1) {
			activity.posts.clear();
		}
		int count = data == null || data.getList() == null ? 0 : data.getList().size();
		if (count > 0) {
			activity.posts.addAll(data.getList());
		}
		activity.adapter.notifyDataSetChanged();
		activity.resultList.setPullLoadEnable(activity.posts.size() > 0);
		// Fewer items than pageSize means the last page was reached; a null body or null list
		// counts as zero.
		activity.resultList.setNoMoreView(count < activity.pageSize);
		if (activity.posts.size() == 0) {
			activity.errorMessageUtil.showEmpty(activity.emptyView, R.drawable.ic_nodata_error, R.string.search_no_result);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError() {
		// Undoes the page step made by onLoadMore; page 1 stays as it is.
		if (activity.page > 1) {
			activity.page--;
		}
	}

	@Override
	public void onFinish() {
		// Runs after both success and error, so the dialog and the load-more state are reset
		// either way.
		super.onFinish();
		activity.loadDialog.dismiss();
		activity.resultList.stopLoadMore();
	}
}
