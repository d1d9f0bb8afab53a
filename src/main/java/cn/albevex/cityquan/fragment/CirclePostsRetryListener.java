package cn.albevex.cityquan.fragment;

import cn.albevex.cityquan.util.ErroeMessageUtil;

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
