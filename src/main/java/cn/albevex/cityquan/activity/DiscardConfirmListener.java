/*
 * Answers WriteYeahActivity's discard dialog: confirming closes the activity, and cancelling does
 * nothing, so the activity stays open.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.ConfirmDialog;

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
