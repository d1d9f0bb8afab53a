/*
 * Shows one post's detail screen. launch() packs the post id into the intent, and onCreate reads
 * it back, binds the views and calls loadDetail, which requests the thread content for that id and
 * the current user's uid. On success the callback feeds showDetail; failures and errors pass
 * noDataView to errorMessageUtil with type 1 or 2, and onFinish hides the loading view. The retry
 * listener re-runs loadDetail, a tap on the loves count opens the likers list, and any other click
 * this activity handles finishes it.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.ImageGridAdapter;
import cn.albevex.cityquan.bean.YeahListBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.CollectButton;
import cn.albevex.cityquan.util.ErrorMessageUtil;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.view.CustomGridView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YeahDetailActivity extends SwipeActivity implements View.OnClickListener {

	/**
	 * Post id from the launching intent, sent as the tid query parameter and passed to the collect
	 * button and the likers screen; null if the activity was started without the extra.
	 */
	String tid;
	TextView nameView;
	TextView messageView;
	TextView infoView;
	TextView lovesView;
	View contentView;
	View noDataView;
	View loadingView;
	CustomGridView picGrid;
	CollectButton collectButton;

	/**
	 * The extra key "tid" must match the key onCreate reads.
	 */
	public static void launch(String tid, Context context) {
		Intent intent = new Intent(context, YeahDetailActivity.class);
		intent.putExtra("tid", tid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yeah_detail);
		tid = getIntent().getStringExtra("tid");
		((TextView) findViewById(R.id.tv_title)).setText(R.string.yeah_detail);
		// Built with the tid before the detail loads; showDetail later sets its collected state
		// from the response.
		collectButton = new CollectButton(this, 1, tid, null);
		findViewById(R.id.iv_back).setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.tv_username);
		messageView = (TextView) findViewById(R.id.tv_message);
		infoView = (TextView) findViewById(R.id.tv_info);
		lovesView = (TextView) findViewById(R.id.tv_loves);
		picGrid = (CustomGridView) findViewById(R.id.gv_pics);
		contentView = findViewById(R.id.yeah_content);
		noDataView = findViewById(R.id.view_nodata);
		loadingView = findViewById(R.id.loading);
		lovesView.setOnClickListener(this);
		// Retry sends the same request again, and loadDetail shows the loading view again each
		// time.
		errorMessageUtil.setOnRetryListener(new ErrorMessageUtil.OnRetryListener() {
			@Override
			public void onRetry(int type) {
				loadDetail();
			}
		});
		loadDetail();
	}

	/**
	 * Builds the URL from the thread content endpoint plus tid and uid, parses the response as a
	 * YeahListBean and queues the request with addRequest.
	 */
	void loadDetail() {
		loadingView.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tid", tid);
		params.put("uid", UserSession.getInstance(this).getUid());
		HttpRequest<YeahListBean> request = new HttpRequest<YeahListBean>(this,
				UrlBuilder.buildUrl(ApiUrls.threadContentUrl(), params), YeahListBean.class,
				new CityUpdateCallback<YeahListBean>(this) {
					@Override
					protected void onSuccess(String url, YeahListBean data) {
						// A null body skips showDetail, so no content is filled in and no error
						// view is shown.
						if (data != null) {
							showDetail(data);
						}
					}

					@Override
					protected void onFailure(String url, Result.ErrorMsg msg) {
						errorMessageUtil.showError(noDataView, 1);
					}

					@Override
					public void onError() {
						errorMessageUtil.showError(noDataView, 2);
					}

					@Override
					public void onFinish() {
						loadingView.setVisibility(View.GONE);
					}
				});
		addRequest(request);
	}

	/**
	 * Fills the views from the response and makes the content visible.
	 */
	void showDetail(YeahListBean bean) {
		contentView.setVisibility(View.VISIBLE);
		nameView.setText(bean.getUsername());
		messageView.setText(bean.getMessage());
		// The info line is "#cname#", then two spaces and the town, then a space and the road, and
		// the road is added only when there is a town. Example: cname A, town B, road C gives "#A#
		// B C"; an empty cname with town B gives "  B".
		StringBuilder info = new StringBuilder(StringUtils.isEmpty(bean.getCname()) ? "" : "#" + bean.getCname() + "#");
		if (!StringUtils.isEmpty(bean.getTown())) {
			info.append("  ").append(bean.getTown());
			if (!StringUtils.isEmpty(bean.getRoad())) {
				info.append(' ').append(bean.getRoad());
			}
		}
		infoView.setText(info);
		lovesView.setText(getString(R.string.yeah_loves_count, bean.getPraise_count()));
		// A null image list becomes an empty one so the adapter always gets a list; editable is
		// false, so the grid shows no add cell and no delete icons.
		ArrayList<String> images = bean.getImgs() != null ? bean.getImgs() : new ArrayList<String>();
		picGrid.setAdapter(new ImageGridAdapter(this, images, picGrid.getHorizontalSpacing(), false));
		collectButton.setCollected(bean.getIs_collect());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Only the back icon and the loves view register this listener, so any id other than
		// tv_loves is the back icon.
		if (v.getId() == R.id.tv_loves) {
			YeahLovesActivity.start(this, tid);
		} else {
			finish();
		}
	}
}
