/*
 * Shows a paged list of posts for one circle, chosen by the type, fid and site set in newInstance.
 * load builds a GET request from those values, the session and page, and CirclePostsCallback
 * applies each reply to posts, adapter and listView. Pull-to-refresh resets page to 1 through
 * reload, load-more increments page first, and the callback decrements it again on error.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.CirclePostAdapter;
import cn.albevex.cityquan.bean.CirclePostBean;
import cn.albevex.cityquan.bean.CirclePostListBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ViewUtils;
import cn.albevex.cityquan.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CirclePostsFragment extends BaseFragment implements XListView.OnLoadMoreListener {

	XListView listView;
	View emptyView;
	CirclePostAdapter<CirclePostBean> adapter;
	ArrayList<CirclePostBean> posts = new ArrayList<CirclePostBean>();

	int type;
	String fid;
	String site;
	int page = 1;
	/**
	 * Posts per request; also the threshold below which CirclePostsCallback decides there are no
	 * more pages.
	 */
	int pageSize = 20;

	/**
	 * Count of consecutive failures, reset to 0 on success by CirclePostsCallback and sent with
	 * each CirclePostListEvent.
	 */
	int errorNum;

	public static CirclePostsFragment newInstance(int type, String fid, String site) {
		CirclePostsFragment fragment = new CirclePostsFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("fid", fid);
		args.putString("site", site);
		// The values travel in the arguments Bundle so they survive recreation; onCreate reads
		// these three keys back.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		type = args.getInt("type");
		fid = args.getString("fid");
		site = args.getString("site");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_circle_posts, container, false);
		listView = (XListView) view.findViewById(R.id.lv_posts);
		emptyView = view.findViewById(R.id.view_nodata);
		adapter = new CirclePostAdapter<CirclePostBean>(getActivity(), posts);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// Load-more stays off until at least one post is listed.
		listView.setPullLoadEnable(posts.size() > 0);
		listView.setOnItemClickListener(new CirclePostsItemClickListener(this));
		viewHelper.setOnRetryListener(new CirclePostsRetryListener(this));
		// Only an empty list triggers a request, so a view recreated over retained posts shows
		// them without reloading.
		if (posts.size() == 0) {
			load();
		}
		return view;
	}

	public void reload() {
		page = 1;
		load();
	}

	@Override
	public void scrollToTop() {
		ViewUtils.scrollToTop(listView);
	}

	public boolean canScrollVertically(int direction) {
		return listView != null && listView.canScrollVertically(direction);
	}

	public void onScrollStateChanged(boolean canScroll) {
		if (listView != null) {
			// Pull-to-refresh is enabled only when canScroll is false.
			listView.setPullRefreshEnable(!canScroll);
		}
	}

	@Override
	public void onRefresh(XListView listView) {
		reload();
	}

	@Override
	public void onLoadMore(XListView listView) {
		page++;
		load();
	}

	void load() {
		UserSession session = UserSession.getInstance(getActivity());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("fid", fid);
		params.put("site", site);
		params.put("type", type);
		params.put("page", page);
		params.put("perpage", pageSize);
		HttpRequest<CirclePostListBean> request = new HttpRequest<CirclePostListBean>(getActivity(),
				UrlBuilder.buildUrl(ApiUrls.forumThreadListUrl(), params), CirclePostListBean.class,
				new CirclePostsCallback(this, getActivity()));
		// Tagged with getRequestTag so BaseFragment.onDestroy cancels it if still pending.
		RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
	}
}
