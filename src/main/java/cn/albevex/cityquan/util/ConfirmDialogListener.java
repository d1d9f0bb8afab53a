/*
 * Handles the confirmation dialog opened for a failed post that can be retried. Confirming removes
 * the failure row from its container, drops its YeahWriteBean (the row's tag) from the owner's
 * failBeans so unregister no longer saves it, and tells every active handler the bean was removed;
 * cancelling changes nothing.
 */
package cn.albevex.cityquan.util;

import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.view.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.Listener {
	final FailItemClickListener parent;

	ConfirmDialogListener(FailItemClickListener failItemClickListener) {
		parent = failItemClickListener;
	}

	@Override
	public void onConfirm() {
		parent.owner.container.removeView(parent.itemView);
		YeahWriteBean tag = (YeahWriteBean) parent.itemView.getTag();
		parent.owner.failBeans.remove(tag);
		for (YeahPostStatusHandler handler : YeahPostStatusHandler.activeHandlers) {
			handler.onBeanRemoved(tag);
		}
	}

	@Override
	public void onCancel() {

	}
}
