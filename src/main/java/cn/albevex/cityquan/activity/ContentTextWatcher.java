/*
 * Forwards each TextWatcher phase to WriteYeahActivity: before a change to onTextChanging, during
 * it to rememberText, and after it to updateCountText with the final text.
 */
package cn.albevex.cityquan.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {

	private final WriteYeahActivity activity;

	ContentTextWatcher(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.onTextChanging(s, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.rememberText(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateCountText(s);
	}
}
