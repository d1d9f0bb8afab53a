/*
 * Keeps the emoji panel and the soft keyboard from showing together by watching height changes of
 * the root layout.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.view.ResizeRelativeLayout;

class InputFaceResizeListener implements ResizeRelativeLayout.OnResizeListener {

	private final InputFaceActivity activity;

	InputFaceResizeListener(InputFaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResize(int w, final int h, int oldw, final int oldh) {
		// A shrinking height (the keyboard opening) closes a visible panel. An oldh of 0 is the
		// first layout and is ignored.
		if (oldh > 0 && h < oldh && activity.inputFaceLayout.getVisibility() == View.VISIBLE) {
			activity.setFaceLayoutVisible(false);
		}
		if (oldh > 0 && h != oldh) {
			// Posted so the hook runs after the visibility change. It reports true if the layout
			// shrank or the panel is still showing.
			activity.inputFaceLayout.post(new Runnable() {
				@Override
				public void run() {
					activity.onFaceStateChanged(h < oldh || activity.inputFaceLayout.getVisibility() == View.VISIBLE);
				}
			});
		}
	}

}
