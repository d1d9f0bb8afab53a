/*
 * Handles the post detail response for PostDetailActivity: fills its views on success, shows the
 * error view on failure, and hides the loading view when the request ends.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.adapter.GridItemAdapter;
import cn.albevex.cityquan.bean.PostDetailBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.manager.ReadStatusManager;

class PostDetailCallback extends CityUpdateCallback<PostDetailBean> {
	private final PostDetailActivity activity;

	PostDetailCallback(PostDetailActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, PostDetailBean data) {
		super.onSuccess(url, data);
		// A missing body is treated like a network error, so the user sees the same error view and
		// can retry.
		if (data == null) {
			onError();
			return;
		}
		activity.subjectView.setText(data.getSubject());
		activity.authorView.setText(data.getAuthor());
		activity.messageView.setText(data.getMessage());
		activity.picGrid.setAdapter(new GridItemAdapter(activity, data.getAttach(), PostDetailActivity.PIC_COLUMNS));
		ReadStatusManager.getInstance().setRead(activity.tid);
		activity.collectButton.setCollected(data.getIs_collect());
	}

	@Override
	protected void onFailure(String url, Result.ErrorMsg msg) {
		// A positive server error code selects error type 2 and anything else type 1; onError
		// always uses type 2.
		activity.errorMessageUtil.showError(activity.noDataView, msg.getCode() > 0 ? 2 : 1);
	}

	@Override
	public void onError() {
		activity.errorMessageUtil.showError(activity.noDataView, 2);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.loadingView.setVisibility(View.GONE);
	}
}
