package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 标题栏返回：有内容时先确认。
 */
class BackClickListener implements View.OnClickListener {

	private final WriteYeahActivity activity;

	BackClickListener(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.onBackPressedCheck();
	}

}
