/*
 * Forwards a click to WriteYeahActivity.publish, first reporting the click to NBSEventTrace; which
 * view it is attached to does not matter.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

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
