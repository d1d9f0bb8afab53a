package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 标题栏“发布”：校验后交给后台发送。
 */
class PublishClickListener implements View.OnClickListener {

	private final WriteYeahActivity activity;

	PublishClickListener(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.publish();
	}

}
