/*
 * Dismisses the activity's photo-select popup as soon as the watched view loses focus; gaining
 * focus does nothing.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

class PhotoSelectFocusListener implements View.OnFocusChangeListener {

	private final WritePostAbstract activity;

	PhotoSelectFocusListener(WritePostAbstract activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.photoSelectPopup.dismiss();
		}
	}

}
