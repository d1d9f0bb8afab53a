/*
 * Forwards clicks on the face button to InputFaceActivity.onFaceClick, after recording the click
 * event, so each click toggles the emoji panel.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class InputFaceClickListener implements View.OnClickListener {

	private final InputFaceActivity activity;

	InputFaceClickListener(InputFaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.onFaceClick();
	}

}
