package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.ConfirmDialog;

/**
 * “内容真的不要了吗”：确认后关闭页面，取消则留下。
 */
class DiscardConfirmListener implements ConfirmDialog.Listener {

	private final WriteYeahActivity activity;

	DiscardConfirmListener(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}

	@Override
	public void onCancel() {
	}
}
