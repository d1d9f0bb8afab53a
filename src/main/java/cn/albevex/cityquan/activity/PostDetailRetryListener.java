package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.util.ErroeMessageUtil;

class PostDetailRetryListener implements ErroeMessageUtil.OnRetryListener {
	private final PostDetailActivity activity;

	PostDetailRetryListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry(int type) {
		activity.load();
	}
}
