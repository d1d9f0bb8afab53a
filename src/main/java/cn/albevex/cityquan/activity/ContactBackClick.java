/*
 * Back button handler for the contact screen: it records the click with the tracing hook and
 * leaves through the activity's goBack.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ContactBackClick implements View.OnClickListener {

	private final ContactActivity activity;

	ContactBackClick(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.goBack();
	}

}
