/*
 * Shows one post. The launch intent carries tid, site and fid, onCreate binds the views and calls
 * load, and load sends the detail request whose PostDetailCallback fills the views. A retry on the
 * error view runs load again. Requests go through addRequest, so they belong to this activity and
 * are cancelled when it is destroyed.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.PostDetailBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.CollectButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class PostDetailActivity extends SwipeActivity implements View.OnClickListener {

	/**
	 * Column count shared with PostDetailCallback, which passes it to GridItemAdapter so the
	 * adapter and the grid agree.
	 */
	static final int PIC_COLUMNS = 3;

	TextView subjectView;
	TextView authorView;
	TextView messageView;
	GridView picGrid;
	View loadingView;
	View noDataView;
	CollectButton collectButton;

	String tid;
	String site;
	String fid;

	/**
	 * Any of the three values may be null; load leaves out site and fid when they are null.
	 */
	public static void launch(Context context, String tid, String site, String fid) {
		Intent intent = new Intent(context, PostDetailActivity.class);
		intent.putExtra("tid", tid);
		intent.putExtra("site", site);
		intent.putExtra("fid", fid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		tid = getIntent().getStringExtra("tid");
		site = getIntent().getStringExtra("site");
		fid = getIntent().getStringExtra("fid");
		((TextView) findViewById(R.id.tv_title)).setText(R.string.post_detail_title);
		subjectView = (TextView) findViewById(R.id.tv_subject);
		authorView = (TextView) findViewById(R.id.tv_author);
		messageView = (TextView) findViewById(R.id.tv_message);
		picGrid = (GridView) findViewById(R.id.grid_pic);
		picGrid.setNumColumns(PIC_COLUMNS);
		loadingView = findViewById(R.id.loading);
		noDataView = findViewById(R.id.view_nodata);
		// The button gets this post's tid and site; PostDetailCallback later sets its collected
		// state from the response.
		collectButton = new CollectButton(this, 0, tid, site);
		findViewById(R.id.iv_back).setOnClickListener(this);
		errorMessageUtil.setOnRetryListener(new PostDetailRetryListener(this));
		load();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	/**
	 * Shows the loading view, which PostDetailCallback.onFinish hides again whatever the outcome.
	 * The session uid and hash go with every request, while site and fid are sent only when
	 * present.
	 */
	void load() {
		loadingView.setVisibility(View.VISIBLE);
		UserSession session = UserSession.getInstance(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("tid", tid);
		if (site != null) {
			params.put("site", site);
		}
		if (fid != null) {
			params.put("fid", fid);
		}
		addRequest(new HttpRequest<PostDetailBean>(this, UrlBuilder.buildUrl(ApiUrls.threadDetailUrl(), params),
				PostDetailBean.class, new PostDetailCallback(this)));
	}
}
