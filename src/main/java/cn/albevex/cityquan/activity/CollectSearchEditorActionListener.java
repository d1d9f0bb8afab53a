/*
 * Runs the collect search on the keyboard's search action or an Enter key event, returning true to
 * consume it. Other actions return false and keep their default handling.
 */
package cn.albevex.cityquan.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CollectSearchEditorActionListener implements TextView.OnEditorActionListener {

	private final CollectSearchActivity activity;

	CollectSearchEditorActionListener(CollectSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// event is null for plain IME actions, hence the null check before reading the key code.
		if (actionId == EditorInfo.IME_ACTION_SEARCH ||
				(event != null && event.getKeyCode() ==
				KeyEvent.KEYCODE_ENTER)) {
			activity.doSearch();
			return true;
		}
		return false;
	}

}
