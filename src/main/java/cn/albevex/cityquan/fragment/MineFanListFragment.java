/*
 * Shows a paged list of followed users when userType is 0, or of fans for any other value. Data is
 * fetched 20 per page through RequestManager under the fragment's request tag. startLoading builds
 * the list and sends the first request. Pull-refresh resets page to 1, while load-more and
 * auto-load raise it. Replies go to MineFanCallback, and appendFans replaces the content on page 1
 * and appends it on later pages.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.MineFanAdapter;
import cn.albevex.cityquan.bean.MineFanBean;
import cn.albevex.cityquan.bean.MineFanDataBean;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ViewUtils;
import cn.albevex.cityquan.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：我关注 ，粉丝,等列表
 */
public class MineFanListFragment extends BaseFragment implements
		XListView.OnLoadMoreListener {

	/**
	 * Never assigned in this class. They must be set before startLoading runs.
	 */
	XListView listView;
	View emptyView;
	View loadingView;
	MineFanAdapter adapter;

	ArrayList<MineFanBean> fans;
	int page = 1;
	int pageSize = 20;

	/**
	 * Set through the builder in newInstance. 0 selects the attention URL and any other value the
	 * fans URL.
	 */
	int userType;

	public static MineFanListFragment newInstance(int type) {
		return MineFanListFragment_.builder().userType(type).build();
	}

	void startLoading() {
		// setupList must run first, since it creates the fans list and the adapter that loaded
		// data goes into.
		setupList();
		loadFans();
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void scrollToTop() {
		ViewUtils.scrollToTop(this.listView);
	}

	void setupList() {
		fans = new ArrayList<MineFanBean>();
		adapter = new MineFanAdapter(getActivity(), fans);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadListener(autoLoadListener);
		viewHelper.setOnRetryListener(new MineFanReloadListener(this));
	}

	XListView.OnAutoLoadListener autoLoadListener = new MineFanAutoLoadListener(this);

	void loadFans() {
		UserSession session = UserSession.getInstance(getActivity());
		if (session != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("uid", session.getUid());
			params.put("hash", session.getHash());
			// page and perpage are sent as strings, for example "3" and "20".
			params.put("page", page + "");
			params.put("perpage", pageSize + "");
			String url = userType == 0 ? ApiUrls.myAttentionsUrl() : ApiUrls.myFansUrl();
			HttpRequest request = new HttpRequest(getActivity(),
					UrlBuilder.buildUrl(url, params), MineFanDataBean.class,
					new MineFanCallback(this, getActivity()));
			RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
		}
	}

	void appendFans(ArrayList<MineFanBean> list) {
		// Clearing on page 1 makes a refresh replace the content. list must not be null, since
		// addAll would throw.
		if (page == 1) {
			fans.clear();
		}
		fans.addAll(list);
		showEmptyState(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Acts only when there are no items. emptyType above 0 goes to viewHelper.showError; 0 shows
	 * the empty message for the list type.
	 */
	final void showEmptyState(int emptyType) {
		// When items are present this does nothing; it never hides emptyView.
		if (fans == null || fans.isEmpty()) {
			if (emptyType > 0) {
				viewHelper.showError(emptyView, emptyType);
			} else {
				if (userType == 0) {
					viewHelper.showEmpty(emptyView, R.mipmap.mo_sheep, R.string.empty_attention);
				} else {
					viewHelper.showEmpty(emptyView, R.mipmap.mo_people, R.string.empty_attention_other);
				}
			}
		}
	}
	
	@Override
	public void onRefresh(XListView listView) {
		// Starting again from page 1 makes appendFans clear the old items.
		page = 1;
		loadFans();
	}

	@Override
	public void onLoadMore(XListView listView) {
		page++;
		loadFans();
	}

}
