/*
 * Closes the activity's face input layout on a touch-down while it is visible, and returns false
 * so the touched view still handles the event as usual.
 */
package cn.albevex.cityquan.activity;

import android.view.MotionEvent;
import android.view.View;

class PostsEditTouchListener implements View.OnTouchListener {

	private final WritePostAbstract activity;

	PostsEditTouchListener(WritePostAbstract activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.inputFaceLayout != null
				&& activity.inputFaceLayout.getVisibility() == View.VISIBLE) {
			activity.setFaceLayoutVisible(false);
		}
		return false;
	}

}
