/*
 * Drives a pull-down header on the conversation reply list. Down records the start Y, move sets
 * the header's top padding from the damped pull distance, and up either shows the header fully or
 * hides it. It acts only when the adapter holds two or more rows, and it returns false so the list
 * still handles the touch.
 */
package cn.albevex.cityquan.activity;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConversationTouchListener implements View.OnTouchListener {

	private final ConversationActivity activity;

	ConversationTouchListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);

		if (activity.replyListView.getAdapter().getCount() >= 2)
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					activity.touchStartY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// On release the header stays open when the list is at its top and either the
					// header's bottom is 20 px past its height or its top is below zero. Otherwise
					// selecting row 1 scrolls past the header.
					if (activity.replyListView.getFirstVisiblePosition() == 0
							&& (activity.headerView.getBottom() >= activity.headerHeight + 20 || activity.headerView
						.getTop() > 0)) {
						activity.headerView.setVisibility(View.VISIBLE);
						activity.headerView.setPadding(activity.headerView.getPaddingLeft(), activity.headerPaddingTop, activity.headerView
							.getPaddingRight(), activity.headerView.getPaddingBottom());
					} else {
						activity.replyListView.setSelection(1);
						activity.headerView.setVisibility(View.GONE);
						activity.headerView.setPadding(activity.headerView.getPaddingLeft(),
								-activity.headerHeight, activity.headerView.getPaddingRight(), activity.headerView.getPaddingBottom());
					}
					break;
				case MotionEvent.ACTION_MOVE:
					handleMove(event);
					break;
				default:
					break;
			}
		return false;
	}

	private void handleMove(MotionEvent event) {
		int y;
		int historySize = event.getHistorySize();
		for (int i = 0; i < historySize; i++) {
			if (activity.replyListView.getFirstVisiblePosition() == 0) {
				y = (int) event.getHistoricalY(i) - activity.touchStartY;
				// Subtracting headerHeight makes the padding start at minus the header height,
				// which is fully hidden. For example, a 170 px pull with a 100 px header gives
				// (170 - 100) / 1.7 = 41 px.
				y -= activity.headerHeight;
				// damp the pull distance
				y = (int) (y / 1.7);
				activity.headerView.setVisibility(View.VISIBLE);
				activity.headerView.setPadding(activity.headerView.getPaddingLeft(), y, activity.headerView.getPaddingRight(), activity.headerView
					.getPaddingBottom());
			}
		}
	}

}
