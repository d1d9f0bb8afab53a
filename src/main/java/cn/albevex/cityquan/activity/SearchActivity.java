/*
 * Searches posts by keyword, optionally within one circle given by fid and site, and lists the
 * results page by page. search checks the keyword and restarts at page 1, onLoadMore asks for the
 * next page, and both go through load. SearchCallback then replaces or extends posts, steps page
 * back on error, and closes the dialog and load-more state. The adapter shows the same posts list,
 * so the callback only has to notify it.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.CirclePostAdapter;
import cn.albevex.cityquan.bean.CirclePostBean;
import cn.albevex.cityquan.bean.CirclePostListBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ToastUtils;
import cn.albevex.cityquan.widget.XListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends SwipeActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener, XListView.OnLoadMoreListener {

	EditText keywordEdit;
	XListView resultList;
	View emptyView;
	CirclePostAdapter<CirclePostBean> adapter;
	/**
	 * Owned by this activity and shown by the adapter; SearchCallback clears it on page 1 and
	 * appends later pages.
	 */
	ArrayList<CirclePostBean> posts = new ArrayList<CirclePostBean>();

	String fid;
	String site;
	/**
	 * Last submitted keyword; load-more reuses it even if the text box has changed since.
	 */
	String keyword;
	int page = 1;
	int pageSize = 20;

	/**
	 * With no fid and site the search covers all posts and shows the general hint.
	 */
	public static void start(Context context) {
		start(context, null, null);
	}

	public static void start(Context context, String fid, String site) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("site", site);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		fid = getIntent().getStringExtra("fid");
		site = getIntent().getStringExtra("site");
		keywordEdit = (EditText) findViewById(R.id.et_search);
		keywordEdit.setHint(fid == null ? R.string.search_hint : R.string.search_circle_hint);
		keywordEdit.setOnEditorActionListener(this);
		resultList = (XListView) findViewById(R.id.lv_search);
		emptyView = findViewById(R.id.view_nodata);
		adapter = new CirclePostAdapter<CirclePostBean>(this, posts);
		resultList.setAdapter(adapter);
		// Pull-to-refresh stays off and onRefresh is empty; load-more stays off until
		// SearchCallback finds results.
		resultList.setPullRefreshEnable(false);
		resultList.setPullLoadEnable(false);
		resultList.setXListViewListener(this);
		resultList.setOnItemClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			search();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof CirclePostBean) {
			CirclePostBean post = (CirclePostBean) item;
			PostDetailActivity.launch(this, post.getTid(), site, post.getFid());
		}
	}

	/**
	 * Blank or whitespace-only input only shows a tip. A new search resets to page 1 so the
	 * callback clears the old results.
	 */
	void search() {
		String text = keywordEdit.getText().toString().trim();
		if (text.length() == 0) {
			ToastUtils.showToast(R.string.search_empty_tip);
			return;
		}
		keyword = text;
		page = 1;
		loadDialog.show();
		load();
	}

	@Override
	public void onRefresh(XListView listView) {
	}

	/**
	 * The page is raised before the request; SearchCallback.onError lowers it again, so a failed
	 * page is asked for again next time.
	 */
	@Override
	public void onLoadMore(XListView listView) {
		page++;
		load();
	}

	void load() {
		UserSession session = UserSession.getInstance(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("keyword", keyword);
		if (fid != null) {
			params.put("fid", fid);
		}
		if (site != null) {
			params.put("site", site);
		}
		params.put("page", page);
		// perpage must match the pageSize that SearchCallback compares against: with 20 per page
		// and 13 results returned, the no-more view is shown.
		params.put("perpage", pageSize);
		addRequest(new HttpRequest<CirclePostListBean>(this, UrlBuilder.buildUrl(ApiUrls.searchThreadUrl(), params),
				CirclePostListBean.class, new SearchCallback(this)));
	}
}
