/*
 * Resends a post that failed to upload when its retry control is clicked. The click reads the
 * YeahWriteBean stored as the tag of the reupload view, removes the retry row from the owner's
 * container, drops the bean from the owner's failBeans and hands it to PostSender.
 */
package cn.albevex.cityquan.util;

import android.view.View;

import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class RetryClickListener implements View.OnClickListener {

	private final YeahPostStatusHandler owner;
	private final View reuploadView;
	private final View itemView;

	RetryClickListener(YeahPostStatusHandler owner, View reupload, View retryItem) {
		this.owner = owner;
		reuploadView = reupload;
		itemView = retryItem;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// The reupload view's tag must hold a YeahWriteBean, or the cast fails.
		YeahWriteBean bean = (YeahWriteBean) reuploadView.getTag();
		owner.container.removeView(itemView);
		owner.failBeans.remove(bean);
		PostSender.getInstance(owner.context).send(bean);
	}
}
