/*
 * Handles one page of circle posts for CirclePostsFragment: on success it replaces or extends the
 * fragment's list and updates the footer and empty view; on both success and error it posts a
 * CirclePostListEvent carrying the forum data or the running error count.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CirclePostListBean;
import cn.albevex.cityquan.bean.event.CirclePostListEvent;
import cn.albevex.cityquan.http.CityUpdateCallback;

import de.greenrobot.event.EventBus;

class CirclePostsCallback extends CityUpdateCallback<CirclePostListBean> {
	final CirclePostsFragment fragment;

	CirclePostsCallback(CirclePostsFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(String url, CirclePostListBean data) {
		super.onSuccess(url, data);
		fragment.errorNum = 0;
		// Page 1 is a fresh load or refresh, so earlier posts are dropped before adding.
		if (fragment.page == 1) {
			fragment.posts.clear();
		}
		int count = data == null || data.getList() == null ? 0 : data.getList().size();
		if (count > 0) {
			fragment.posts.addAll(data.getList());
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.setPullLoadEnable(fragment.posts.size() > 0);
		// A short page means the end: with pageSize 20, a reply of 12 posts shows the no-more
		// footer.
		fragment.listView.setNoMoreView(count < fragment.pageSize);
		if (fragment.posts.size() == 0) {
			fragment.viewHelper.showEmpty(fragment.emptyView, R.drawable.ic_nodata_error, R.string.empty_circle_posts);
		} else {
			fragment.emptyView.setVisibility(View.GONE);
		}
		EventBus.getDefault().post(new CirclePostListEvent(fragment.fid, fragment.site,
				data == null ? null : data.getForum(), 0));
	}

	@Override
	public void onError() {
		fragment.errorNum++;
		// Undoes the increment made by onLoadMore, so a failed page 3 returns page to 2 and the
		// next load-more asks for 3 again; on page 1 the error view appears only when nothing is
		// listed.
		if (fragment.page > 1) {
			fragment.page--;
		} else if (fragment.posts.size() == 0) {
			fragment.viewHelper.showError(fragment.emptyView, 1);
		}
		EventBus.getDefault().post(new CirclePostListEvent(fragment.fid, fragment.site, null,
				fragment.errorNum));
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.listView.stopRefresh();
	}
}
