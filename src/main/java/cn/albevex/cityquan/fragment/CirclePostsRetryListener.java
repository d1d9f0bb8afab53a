package cn.albevex.cityquan.fragment;

import cn.albevex.cityquan.util.ErroeMessageUtil;

/**
 * A tap on the failure view of a posts page loads it again.
 */
class CirclePostsRetryListener implements ErroeMessageUtil.OnRetryListener {
	final CirclePostsFragment fragment;

	CirclePostsRetryListener(CirclePostsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry(int type) {
		fragment.reload();
	}
}
