package cn.albevex.cityquan.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch in the body closes the emoji panel, so the keyboard can take its place; the touch
 * itself goes on to the editor.
 */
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
