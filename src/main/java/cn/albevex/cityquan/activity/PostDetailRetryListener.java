/*
 * Reloads the post detail whenever the error view's retry is triggered, whatever retry type is
 * passed.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.util.ErrorMessageUtil;

class PostDetailRetryListener implements ErrorMessageUtil.OnRetryListener {
	private final PostDetailActivity activity;

	PostDetailRetryListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry(int type) {
		activity.load();
	}
}
