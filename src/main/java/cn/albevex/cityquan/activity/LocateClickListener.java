/*
 * Opens the location picker from WriteYeahActivity by calling openLocate when the attached view is
 * clicked, after recording the click.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LocateClickListener implements View.OnClickListener {

	private final WriteYeahActivity activity;

	LocateClickListener(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.openLocate();
	}

}
