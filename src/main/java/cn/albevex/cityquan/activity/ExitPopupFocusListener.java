/*
 * Dismisses the owning WritePostAbstract's exitPopup as soon as the watched view loses focus;
 * gaining focus does nothing.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

class ExitPopupFocusListener implements View.OnFocusChangeListener {

	private final WritePostAbstract activity;

	ExitPopupFocusListener(WritePostAbstract activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.exitPopup.dismiss();
		}
	}

}
