/*
 * Retry handler for the error view of CirclePostsFragment; any retry type reloads from page 1.
 */
package cn.albevex.cityquan.fragment;

import cn.albevex.cityquan.util.ErrorMessageUtil;

class CirclePostsRetryListener implements ErrorMessageUtil.OnRetryListener {
	final CirclePostsFragment fragment;

	CirclePostsRetryListener(CirclePostsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry(int type) {
		fragment.reload();
	}
}
