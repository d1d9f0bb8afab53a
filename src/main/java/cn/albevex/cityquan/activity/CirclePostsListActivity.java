/*
 * Shows one circle's posts as three tabbed fragment pages under a header that fills in from
 * post-list events. start() puts fid, site and fup into the intent, and onCreate reads them before
 * building the pager, because each page fragment is created with forumId and siteId. The activity
 * is registered on the default EventBus from onCreate to onDestroy. onEvent keeps only events for
 * this circle and either shows the retry view or copies the first circle bean into the header. The
 * follow button then sends a signed add or delete request for the circle, chosen by the bean's
 * myFollow flag.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.bean.event.CirclePostListEvent;
import cn.albevex.cityquan.common.ActivityChecker;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.fragment.BaseFragment;
import cn.albevex.cityquan.fragment.CirclePostsFragment;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.StatisticsUtils;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.ViewUtils;
import cn.albevex.cityquan.view.CircleImageView;
import cn.albevex.cityquan.view.tabpage.TabPageIndicator;

import com.melnykov.fab.FloatingActionButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.noties.scrollable.ScrollableLayout;

public class CirclePostsListActivity extends SwipeActivity implements
		View.OnClickListener {

	private TextView cityNameView;
	private TextView themeView;
	private TextView todayPostsView;
	private CircleImageView coverImage;
	FloatingActionButton fab;

	View loadingView;
	View noDataView;
	TabPageIndicator tabIndicator;
	ViewPager viewPager;
	private Button followButton;
	PostsPagerAdapter pagerAdapter;

	LoadingDialog loadingDialog;
	CircleBean circleBean;
	String parentForumId;
	String forumId;
	String siteId;
	private String cityName = "";

	/**
	 * Same as the four-argument start with no parent id, so fup is stored as an empty string.
	 */
	public static void start(Context context, String fid, String site) {
		start(context, fid, site, null);
	}

	public static void start(Context context, String fid, String site,
			String fup) {
		Intent intent = new Intent(context, CirclePostsListActivity.class);
		intent.putExtra("fid", fid);
		// An empty site falls back to the default city's id, so siteId is never empty when the
		// activity is opened through start().
		intent.putExtra("site", StringUtils.isEmpty(site) ? AppConfig
				.getDefaultCity().getId() : site);
		intent.putExtra("fup", StringUtils.isEmpty(fup) ? "" : fup);
		context.startActivity(intent);
	}

	/**
	 * Must run before initPager: getItem passes forumId and siteId to each new fragment.
	 */
	private void loadIntentExtras() {
		Bundle args = getIntent().getExtras();
		forumId = args.getString("fid");
		siteId = args.getString("site");
		parentForumId = args.getString("fup");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_posts_list);
		swipeAnyWhere = false;
		// Registration comes before initViews, which is why onEvent checks that loadingView is not
		// null.
		EventBus.getDefault().register(this);
		loadIntentExtras();
		initViews();
		initPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	void initViews() {
		loadingDialog = new LoadingDialog(this);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
		fab = (FloatingActionButton) findViewById(R.id.fabtn_add);
		loadingView = findViewById(R.id.loading);
		noDataView = findViewById(R.id.view_nodata);

		coverImage = (CircleImageView) findViewById(R.id.iv_img_cover);
		followButton = (Button) findViewById(R.id.btn_add_circle);
		cityNameView = (TextView) findViewById(R.id.tv_circle_name);
		themeView = (TextView) findViewById(R.id.tv_theme);
		todayPostsView = (TextView) findViewById(R.id.tv_today_posts);

		// Stays hidden until updateCircleInfo sets circleBean, because onFollowClick reads
		// circleBean without a null check.
		followButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		noDataView.setOnClickListener(this);
		followButton.setOnClickListener(this);
		fab.setOnClickListener(this);

	}

	void initPager() {
		pagerAdapter = new PostsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With three pages, a limit of 2 makes the pager create every page at once, so all three
		// fragments slots fill early and the retry loop reaches every page.
		viewPager.setOffscreenPageLimit(2);
		tabIndicator.setViewPager(viewPager);
		ViewUtils.setDoubleClickListener(findViewById(R.id.rl_top), this);

		ScrollableLayout scrollableView = (ScrollableLayout) findViewById(R.id.scrollable_layout);
		// The tab strip can be dragged to move the scrollable header; the two listeners receive
		// this activity.
		scrollableView.setDraggableView(tabIndicator);
		scrollableView.setHookEventListener(new CirclePostsListScrollListener(
				this));
		scrollableView.setCanScrollVerticallyDelegate(new CirclePostsListChildScrollListener(
				this));

	}

	@Override
	public void scrollToTop() {
		// Null when getItem has not yet run for the selected page.
		BaseFragment fragment = pagerAdapter.getCurrentFragment();
		if (fragment != null) {
			fragment.scrollToTop();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			StatisticsUtils.recordEvent(this, "yangq_quanzi_search");
			SearchActivity.start(this, forumId, siteId);
			break;
		case R.id.fabtn_add:
			StatisticsUtils.recordEvent(this, "yangq_quanzi_ft");
			CirclePostsAddActivity.launchWithCircle(
					this, forumId, parentForumId,
					siteId, cityName);
			break;
		case R.id.view_nodata:
			// Retry swaps the no-data view for the loading view and reloads every page created so
			// far; empty slots are skipped.
			noDataView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			for (CirclePostsFragment fragment : pagerAdapter.fragments) {
				if (fragment != null) {
					fragment.reload();
				}
			}
			break;
		case R.id.btn_add_circle:
			onFollowClick();
			break;
		}
	}

	public void onEvent(CirclePostListEvent event) {
		// Events for another fid or site are ignored. Note that forumId may have been replaced by
		// the server's fid in updateCircleInfo.
		if (forumId.equals(event.fid) && siteId.equals(event.site)
				&& loadingView != null) {
			// The error view is used only while no header data exists. For example, an event with
			// errorNum 2 after circleBean is set goes to updateCircleInfo, which then does
			// nothing.
			if (circleBean == null && event.errorNum > 0) {
				loadingView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else
				updateCircleInfo(event.circleBean);
		}
	}

	private void updateCircleInfo(CircleBean data) {
		// Only the first non-null bean is applied; later events leave the header as it is. The
		// parent id and fid are replaced with the server's values, so later requests and events
		// use them.
		if (circleBean == null && data != null) {
			circleBean = data;
			parentForumId = circleBean.getFup();
			forumId = circleBean.getFid();
			cityName = circleBean.getCity_name();
			coverImage.setImageUrl(circleBean.getCity_icon(), RequestManager
					.getInstance(this).getImageLoader());
			cityNameView.setText(cityName);
			themeView.setText(circleBean.getThreads());
			todayPostsView.setText(circleBean.getTodayposts());
			// A myFollow of "0" means not yet following, so the button offers to follow;
			// onFollowClick uses the same test to choose the request.
			updateFollowButton("0".equals(data.getMyFollow()));
			followButton.setVisibility(View.VISIBLE);

			loadingView.setVisibility(View.GONE);
		}
	}

	void updateFollowButton(boolean showFollowText) {
		if (showFollowText) {
			followButton.setText(R.string.attention);
			followButton.setTextColor(getResources().getColor(R.color.common));
			followButton.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.fucos_icon5, 0, 0, 0);
			followButton.setBackgroundResource(R.drawable.fucos_bg_normal);
		} else {
			followButton.setText(R.string.cancel_attention);
			followButton.setTextColor(getResources().getColor(R.color.grey2));
			followButton.setBackgroundResource(R.drawable.fucos_bg_done);
			followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	private void onFollowClick() {
		// circleBean is set here, since the button only becomes visible in updateCircleInfo.
		if (!ActivityChecker.isInvalid(this)) {
			if ("0".equals(circleBean.getMyFollow()))
				followCircle();
			else
				unfollowCircle();
		}
	}

	private void followCircle() {
		// Both follow requests show the dialog first, then send uid, hash, fid and site, signed by
		// UrlBuilder.signParams, with a callback that holds this activity.
		loadingDialog.show();
		loadingDialog.setMessage("加入中");
		UserSession session = UserSession.getInstance(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("fid", circleBean.getFid());
		params.put("site", siteId);

		Map encoded = UrlBuilder.signParams(params);

		addRequest(new HttpRequest(this, ApiUrls.addForumUrl(), encoded,
				BaseBean.class, new CirclePostsListFollowCallback(this, this)));
	}

	private void unfollowCircle() {
		loadingDialog.show();
		loadingDialog.setMessage("取消中");
		UserSession session = UserSession.getInstance(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("fid", circleBean.getFid());
		params.put("site", siteId);

		Map encoded = UrlBuilder.signParams(params);

		addRequest(new HttpRequest(this, ApiUrls.deleteForumUrl(),
				encoded, BaseBean.class, new CirclePostsListUnfollowCallback(
						this, this)));
	}

	/**
	 * Broadcasts a general follow change and a forum change for parentForumId, which was taken
	 * from the server bean.
	 */
	final void notifyFollowChanged() {
		EventBusHelper.postFollowChanged();
		EventBusHelper.postForumChanged(parentForumId);
	}

	/**
	 * Three fixed pages whose titles come from titles by index. Page position p is built as
	 * fragment type p + 1, so the pages are types 1 to 3.
	 */
	class PostsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Size must match the page count getCount() returns; getItem(int) fills index position.
		 */
		CirclePostsFragment[] fragments = new CirclePostsFragment[3];
		FragmentManager fragmentManager;

		ArrayList<String> titles;

		private PostsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			this.fragmentManager = fragmentManager;
			titles = new ArrayList<String>();
			titles.add("全部帖子");
			titles.add("精华帖子");
			titles.add("最新发布");
		}

		@Override
		public int getCount() { // 一共三个页卡
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			CirclePostsFragment fragment = CirclePostsFragment.newInstance(position + 1,
					forumId,siteId);
			// Records the page so getCurrentFragment and the retry loop can reach it.
			fragments[position] = fragment;
			return fragment;
		}

		public CirclePostsFragment getCurrentFragment() {
			// Indexes by the pager's current item; the slot is null until that page is created.
			return fragments[viewPager.getCurrentItem()];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}
}
