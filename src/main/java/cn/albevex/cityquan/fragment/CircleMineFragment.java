/*
 * Shows the user's circles and the circles they may join, loads both from the recommended-forum
 * endpoint, and lets the user join or quit a circle. onCreate builds the two shared lists and the
 * adapter. initUi runs once the view fields are set: it attaches the footer and listeners, then
 * loads only if both lists are empty. A CircleEvent of type 10 sets needRefresh, and
 * refreshIfNeeded acts on that flag from onResume or on a visibility change. Every request goes
 * through RequestManager under this fragment's request tag, and results go to callback classes
 * that receive this fragment.
 */
package cn.albevex.cityquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.CircleAllActivity_;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.SearchActivity;
import cn.albevex.cityquan.adapter.CircleListAdapter;
import cn.albevex.cityquan.adapteritem.CircleListItemView;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.bean.CircleMineBean;
import cn.albevex.cityquan.common.ActivityChecker;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.storage.CircleFidProvider;
import cn.albevex.cityquan.storage.PreferenceStore;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.StatisticsUtils;
import cn.albevex.cityquan.util.ViewUtils;
import cn.albevex.cityquan.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleMineFragment extends BaseFragment implements
		CircleListItemView.FocusClickListener, XListView.OnLoadMoreListener {

	/**
	 * These view fields are never assigned in this class. They must be set before initUi,
	 * loadMineCircles or refreshIfNeeded reads them.
	 */
	XListView listView;
	View loadingView;
	View failedView;
	CircleListAdapter adapter;
	RelativeLayout tipLayout;
	TextView tipText;

	LoadingDialog loadingDialog;

	/**
	 * circles and pendingCircles are the same instances the adapter got in onCreate. That is why
	 * they are cleared in place here, and the adapter sees changes only after
	 * notifyDataSetChanged.
	 */
	List<CircleBean> circles;

	// 即将加入的圈子
	List<CircleBean> pendingCircles;

	/**
	 * Cached once in onCreate, while onResume asks UserSession.getInstance again.
	 */
	private UserSession session;

	/**
	 * Set by a type-10 CircleEvent and read by refreshIfNeeded. It is public, so other code may
	 * set it too.
	 */
	public boolean needRefresh = false;

	/**
	 * Returns the CircleMineFragment_ subclass rather than this class itself.
	 */
	public static CircleMineFragment newInstance() {
		return new CircleMineFragment_();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from onCreate to onDestroy, so events can arrive while no view
		// exists. onEvent only sets a flag and touches no view.
		EventBus.getDefault().register(this);
		loadingDialog = new LoadingDialog(getActivity());
		circles = new ArrayList<CircleBean>();
		pendingCircles = new ArrayList<CircleBean>();
		session = UserSession.getInstance(getActivity());
		// The fragment is passed in as the follow-click listener, so adapter rows call back into
		// onFollowClick.
		adapter = new CircleListAdapter(this, circles, pendingCircles);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void scrollToTop() {
		ViewUtils.scrollToTop(listView);
	}

	/**
	 * Only type 10 matters. Any other type is ignored.
	 */
	public void onEvent(CircleEvent event) {
		switch (event.type) {
		case 10:
			needRefresh = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Reads listView and failedView, so the views must already be set. On the city-life build,
	 * pending requests under this tag are cancelled and both lists emptied before reloading.
	 * Otherwise the list's refresh indicator starts instead.
	 */
	void refreshIfNeeded() {
		if (needRefresh) {
			if (AppConfig.isCityLife) {
				// Cancelling first keeps a response from an earlier load under this tag from
				// filling the lists that are just being emptied.
				RequestManager.getInstance(getActivity()).cancelAll(getRequestTag());
				failedView.setVisibility(View.GONE);
				circles.clear();
				pendingCircles.clear();
				adapter.notifyDataSetChanged();
			} else {
				listView.startRefresh();
			}
			// In the city-life branch both lists are now empty, so loadMineCircles shows the full
			// loading view.
			loadMineCircles();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tip shows only when the user is logged out and the stored tip flag is not "1".
		// goLogin stores "1", so after the user follows the tip once it stays hidden.
		if (!UserSession.getInstance(getActivity()).isLogin() && !"1".equals(PreferenceStore.getLoginTipFlag(getActivity()))) {
			tipLayout.setVisibility(View.VISIBLE);
			tipText.setText(getString(R.string.circle_mine_long_tip));
		} else {
			tipLayout.setVisibility(View.GONE);
		}
		refreshIfNeeded();
	}

	public void goLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity_.class);
		startActivity(intent);
		PreferenceStore.setLoginTipFlag(getActivity(), "1");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on every visibility change, whether isVisibleToUser is true or false, so a pending
		// refresh need not wait for the next onResume.
		refreshIfNeeded();
	}

	/**
	 * Loading only when nothing is held means a rebuilt view keeps the data already fetched
	 * instead of reloading it.
	 */
	public void initUi() {
		setupListView();
		loadIfEmpty();
	}

	public void openSearch() {
		// The statistics event is recorded before the screen opens.
		StatisticsUtils.recordEvent(getActivity(), "yangq_search");
		SearchActivity.start(getActivity());
	}

	public void openAllCircles() {
		StatisticsUtils.recordEvent(getActivity(), "yangq_tjqz");
		Intent intent = new Intent(getActivity(), CircleAllActivity_.class);
		startActivity(intent);
	}

	private void setupListView() {
		// The footer is inflated with no parent and added only to the list, with its button
		// opening more circles.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_circle_list_mine, null);
		((Button) view.findViewById(R.id.btnGetMoreCircle))
				.setOnClickListener(new MoreCircleClickListener(this));
		listView.addFooterView(view);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Pull-to-load is turned off, which is why onLoadMore is empty.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemLongClickListener(new CircleItemLongClickListener(this));
		listView.setOnItemClickListener(new CircleItemClickListener(this));
		listView.setRefreshListener(new CircleRefreshListener(this));
	}

	private void loadIfEmpty() {
		if (circles.size() == 0 && pendingCircles.size() == 0) {
			loadMineCircles();
		}
	}

	public void retry() {
		// The failed view is hidden first; loadMineCircles then shows the loading view if both
		// lists are empty.
		failedView.setVisibility(View.GONE);
		loadMineCircles();
	}

	@Override
	public void onRefresh(XListView listView) {
		loadMineCircles();
	}

	@Override
	public void onLoadMore(XListView listView) {
	}

	@Override
	public void onFollowClick(CircleBean bean) {
		// Only beans found in pendingCircles, matched by equals, are joined. Nothing happens when
		// ActivityChecker.isInvalid returns true.
		if (!ActivityChecker.isInvalid(getActivity())) {
			int index = pendingCircles.indexOf(bean);
			if (index >= 0) {
				// Passes the element held in pendingCircles rather than the argument, which may be
				// a different object that is only equal to it.
				joinCircle(pendingCircles.get(index));
			}
		}
	}

	// load the user's circles
	private void loadMineCircles() {
		// The loading view shows while the request runs whenever both lists are empty.
		loadingView.setVisibility(circles.size() == 0 && pendingCircles.size() == 0 ? View.VISIBLE : View.GONE);

		// login and fid are captured once, so MineCircleCallback receives the same values this
		// request was built with. fid itself depends on the login state.
		boolean login = session.isLogin();
		String fid = CircleFidProvider.getFid(getActivity(), login);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("fid", fid);

		// The params become query parameters on the URL, so this is a read request with no post
		// body.
		HttpRequest request = new HttpRequest(
				getActivity(),
				UrlBuilder.buildUrl(ApiUrls.recommendForumUrl(), params),
				CircleMineBean.class,
				new MineCircleCallback(this, getActivity(), login, fid));

		RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
	}

	private void joinCircle(CircleBean bean) {
		// The dialog is shown before the request is queued. This method never dismisses it.
		loadingDialog.show();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("fid", bean.getFid());

		// Unlike the list load, join sends its params signed as post data.
		Map postData = UrlBuilder.signParams(params);

		HttpRequest request = new HttpRequest(getActivity(), ApiUrls.addForumUrl(),
				postData, BaseBean.class,
				new JoinCircleCallback(this, getActivity(), bean));

		RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
	}

	// 取消加入圈子
	final void quitCircle(final CircleBean bean) {

		// Same steps as joinCircle, but it sets a cancelling message on the dialog and posts to
		// the delete URL. The bean is handed to QuitCircleCallback.
		loadingDialog.show();
		loadingDialog.setMessage("取消中");
        Map<String, Object> params = new HashMap<>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("fid", bean.getFid());

		Map postData = UrlBuilder.signParams(params);
        HttpRequest request = new HttpRequest(
				getActivity(),
				ApiUrls.deleteForumUrl(),
				postData, BaseBean.class,
				new QuitCircleCallback(this, getActivity(), bean));

		RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
	}

}
