/*
 * Close button handler for the conversation screen: it records the click with the tracing hook and
 * finishes the activity.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConversationFinishClick implements View.OnClickListener {

	private final ConversationActivity activity;

	ConversationFinishClick(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.finish();
	}

}
