/*
 * Single listener shared by the back, get-code and submit views: it records the click for tracing,
 * then dispatches on the view id.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ChangePasswordClick implements View.OnClickListener {

	private final ChangePasswordActivity activity;

	ChangePasswordClick(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.btn_code:
			activity.requestCode();
			break;
		case R.id.btn_submit:
			activity.submit();
			break;
		// The only other view given this listener is the back icon, so this closes the screen.
		default:
			activity.finish();
			break;
		}
	}

}
