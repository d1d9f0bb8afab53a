package cn.albevex.cityquan.util;

import android.view.View;

import cn.albevex.cityquan.bean.YeahWriteBean;
import cn.albevex.cityquan.data.PostSender;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 失败项的“重发”：去掉这一项，把内容重新交给 PostSender 发送。
 */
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
		YeahWriteBean bean = (YeahWriteBean) reuploadView.getTag();
		owner.container.removeView(itemView);
		owner.failBeans.remove(bean);
		PostSender.getInstance(owner.context).send(bean);
	}
}
