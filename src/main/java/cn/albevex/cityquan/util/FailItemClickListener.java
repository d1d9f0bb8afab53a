/*
 * Click handler for the cancel icon on a failed-post row. A row for a failure that cannot be
 * retried is removed at once, and every active YeahPostStatusHandler is told through
 * onBeanRemoved. A row that can be retried first asks for confirmation, and ConfirmDialogListener
 * then does the removal, which also drops the bean from the owner's failBeans.
 */
package cn.albevex.cityquan.util;

import android.view.View;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.view.ConfirmDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class FailItemClickListener implements View.OnClickListener {

	final boolean isRetry;
	/**
	 * The whole failure row, whose tag holds its YeahWriteBean.
	 */
	final View itemView;

	final YeahPostStatusHandler owner;

	FailItemClickListener(YeahPostStatusHandler yeahPostStatusHandler, boolean retry, View retryItem) {
		owner = yeahPostStatusHandler;
		isRetry = retry;
		itemView = retryItem;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		if (!isRetry) {
			// addFailItem never adds non-retry beans to failBeans, so only the view and the
			// listeners need updating.
			owner.container.removeView(itemView);
			YeahWriteBean tag = (YeahWriteBean) itemView.getTag();
			for (YeahPostStatusHandler handler : YeahPostStatusHandler.activeHandlers) {
				handler.onBeanRemoved(tag);
			}
		} else {
			new ConfirmDialog(owner.context, new ConfirmDialogListener(this))
					.configure("提示", owner.context.getString(R.string.give_up_yeah), "是的", "取消", false)
					.show();
		}
	}
}
