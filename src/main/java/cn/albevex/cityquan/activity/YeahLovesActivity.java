/*
 * Shows, as a paged pull-to-refresh list, the users who praised for the tid extra. loadData sends
 * page, pre_page, tid and the session uid to the praise-list URL, and the callback passes the
 * praises to showPraises. showPraises converts each praise to a fan bean and shows rows, an empty
 * view or an error view. Refresh resets page to 1, while load-more and auto-load advance it.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.CityQuanListAdapter;
import cn.albevex.cityquan.bean.MineSearchFanBean;
import cn.albevex.cityquan.bean.YeahPraiseBean;
import cn.albevex.cityquan.bean.YeahPraiseListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ErrorMessageUtil;
import cn.albevex.cityquan.util.ViewUtils;
import cn.albevex.cityquan.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * (点赞) Cheers loves
 */
public class YeahLovesActivity extends SwipeActivity implements XListView.OnLoadMoreListener {

	XListView listView;

	/**
	 * Stores tid as the "tid" extra, which loadData sends on every request.
	 */
	public static void start(Context context, String tid) {
		Intent intent = new Intent(context, YeahLovesActivity.class);
		intent.putExtra("tid", tid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yeah_loves);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText(R.string.yeah_loves_activity);

		listView = (XListView) findViewById(R.id.listView);
		noDataView = findViewById(R.id.view_nodata);
		loadingView = findViewById(R.id.loading);
		ViewUtils.setDoubleClickListener(findViewById(R.id.head_layout), this);
		// initListView must run before loadData, because showPraises uses the adapter and dataList
		// it creates.
		initListView();
		loadData();
	}

	@Override
	public void scrollToTop() {
		ViewUtils.scrollToTop(listView);
	}

	XListView.OnAutoLoadListener autoLoadListener = new XListView.OnAutoLoadListener() {
		@Override
		public void onAutoLoad() {
			page++;
			loadData();
		}
	};

	void initListView() {
		page = 1;
		dataList = new ArrayList<>();
		adapter = new CityQuanListAdapter<>(this, dataList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadListener(autoLoadListener);

		errorMessageUtil.setOnRetryListener(new ErrorMessageUtil.OnRetryListener() {
			@Override
			public void onRetry(int type) {
				loadData();
			}
		});
	}

	/**
	 * page is 1-based. pageSize is sent as pre_page and also decides when the no-more footer
	 * shows.
	 */
	int page = 1;
	int pageSize = 20;
	private View noDataView;
	View loadingView;
	private CityQuanListAdapter adapter;
	private ArrayList<MineSearchFanBean> dataList;

	final void loadData() {
		// The empty view is hidden at the start of each request, and showPraises shows it again
		// only if the list is still empty.
		noDataView.setVisibility(View.INVISIBLE);
		Map<String, String> params = new HashMap<>();
		params.put("page", "" + page);
		params.put("pre_page", "" + pageSize);
		params.put("tid", getIntent().getStringExtra("tid"));
		params.put("uid", UserSession.getInstance(this).getUid());
		String url = UrlBuilder.buildUrl(ApiUrls.praiseListUrl(), params);
		HttpRequest<YeahPraiseListBean> request = new HttpRequest<YeahPraiseListBean>(this, url, YeahPraiseListBean.class,
				new CityUpdateCallback<YeahPraiseListBean>(this) {
					@Override
					protected void onSuccess(String url, YeahPraiseListBean result) {
						super.onSuccess(url, result);
						ArrayList<YeahPraiseBean> data = null;
						if (result != null) {
							data = result.getData();
						}
						showPraises(data, 0);
					}

					@Override
					protected void onFailure(String url, Result.ErrorMsg msg) {
						super.onFailure(url, msg);
						// A positive server code selects error type 2, otherwise 1. Both go to
						// showPraises with no data, so existing rows stay.
						showPraises(null, msg.getCode() > 0 ? 2 : 1);
					}

					@Override
					public void onError() {
						if (page > 1)
							page--;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						listView.stopRefresh();
						loadingView.setVisibility(View.GONE);
					}
				});
		RequestManager.getInstance(this).addRequest(request, getRequestTag());
	}

	/**
	 * Merges one page into dataList: page 1 replaces the rows and later pages append. Fewer than
	 * pageSize items turns on the no-more footer; for example, 12 items with pageSize 20 mark the
	 * end. A null list leaves the rows and the footer as they were.
	 */
	private void showPraises(ArrayList<YeahPraiseBean> list, int errorCode) {
		if (list != null) {
			if (page == 1)
				dataList.clear();
			for (YeahPraiseBean bean : list) {
				dataList.add(bean.toSearchFanBean());
			}
			listView.setNoMoreView(list.size() < pageSize);
			// An empty later page adds nothing, so the adapter is notified only when rows arrived
			// or when page 1 may have cleared them.
			if (!list.isEmpty() || page == 1) {
				adapter.notifyDataSetChanged();
			}
		}
		// The empty or error view shows only when no rows are held. errorCode 0 comes from a
		// successful load and picks the empty message.
		if (dataList.isEmpty()) {
			if (errorCode > 0) {
				errorMessageUtil.showError(noDataView, errorCode);
			} else {
				errorMessageUtil.showEmpty(noDataView, R.mipmap.mo_people, R.string.empty_yeah_loves);
			}
		}
	}

	@Override
	public void onRefresh(XListView xListView) {
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore(XListView xListView) {
		page++;
		loadData();
	}

}
