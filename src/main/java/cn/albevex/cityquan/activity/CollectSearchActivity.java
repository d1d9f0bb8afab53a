/*
 * Search screen over the user's saved items: type 0 searches favorite threads, any other type
 * searches collections, and the hint, page-size key and URL all switch on it. The
 * CollectSearchActivity_ subclass binds the views and then calls initViews. doSearch sends the
 * request, and CollectSearchCallback feeds the response to showResults while isSearching is set.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.MineCollectAdapter;
import cn.albevex.cityquan.bean.MineCollectBean;
import cn.albevex.cityquan.bean.MineCollectListBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.view.CleanableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectSearchActivity extends SwipeActivity {

	CleanableEditText searchEdit;
	ListView listView;
	View emptyView;
	View loadingView;

	/**
	 * 0 for favorite threads, any other value for collections; injected from the "type" extra.
	 */
	int type;

	/**
	 * Set by doSearch; CollectSearchCallback ignores responses while it is false.
	 */
	boolean isSearching;

	final ArrayList<MineCollectBean> results = new ArrayList<>();
	MineCollectAdapter adapter;

	/**
	 * Launches CollectSearchActivity_, not this class, so the views get bound.
	 */
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, CollectSearchActivity_.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	void initViews() {
		searchEdit.setHint(type == 0 ? getString(R.string.collect_search_hint) : getString(R.string.search_yeah));
		searchEdit.addTextChangedListener(new CollectSearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new CollectSearchEditorActionListener(this));
		adapter = new MineCollectAdapter(this, results);
		listView.setAdapter(adapter);
	}

	final void doSearch() {
		String keyword = searchEdit.getText().toString().trim();
		// A blank or whitespace-only keyword does nothing and leaves the current results on
		// screen.
		if (keyword.length() == 0) {
			return;
		}
		isSearching = true;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		// Cancelling earlier requests with this activity's tag keeps a slow older search from
		// overwriting newer results.
		RequestManager.getInstance(this).cancelAll(getRequestTag());
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		UserSession session = UserSession.getInstance(this);
		Map<String, Object> params = new HashMap<>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("keyword", keyword);
		params.put("page", "1");
		// The two endpoints name the page-size key differently: prepage for type 0, pre_page
		// otherwise; both request page 1 with 20 items.
		params.put(type == 0 ? "prepage" : "pre_page", "20");
		String url = UrlBuilder.buildUrl(type == 0 ? ApiUrls.searchFavoriteThreadUrl() : ApiUrls.searchCollectUrl(), params);
		addRequest(new HttpRequest<>(this, url, MineCollectListBean.class, new CollectSearchCallback(this)));
	}

	/**
	 * Cancels pending searches and clears the list, empty view and loading view, returning the
	 * screen to its idle look.
	 */
	static void resetSearch(CollectSearchActivity activity) {
		RequestManager.getInstance(activity).cancelAll(activity.getRequestTag());
		activity.results.clear();
		activity.adapter.notifyDataSetChanged();
		activity.emptyView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
	}

	/**
	 * errorType 0 means no error; positive values go to errorMessageUtil.showError. A non-empty
	 * list hides the empty view whatever errorType is, showResults(null, 2) shows the error, and
	 * showResults(null, 0) shows the empty-result message.
	 */
	final void showResults(ArrayList<MineCollectBean> list, int errorType) {
		loadingView.setVisibility(View.GONE);
		results.clear();
		if (list != null) {
			results.addAll(list);
		}
		adapter.notifyDataSetChanged();
		if (!results.isEmpty()) {
			emptyView.setVisibility(View.GONE);
		} else if (errorType > 0) {
			errorMessageUtil.showError(emptyView, errorType);
		} else {
			errorMessageUtil.showEmpty(emptyView, R.mipmap.mo_talk, R.string.collect_search_empty);
		}
	}

	void onSearchClick(View view) {
		doSearch();
	}

	void onCancelClick() {
		finish();
	}
}
