/*
 * Shows a short text banner across the top of the window content that removes itself after
 * DURATION milliseconds. make picks the parent. The constructor builds a centred white TextView
 * with the tip background and 10 dp padding. show adds that view and schedules its removal.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;

public class Tip {

	static final long DURATION = 2000;

	private final ViewGroup parent;
	private final TextView view;

	private Tip(Context context, ViewGroup parent, String text) {
		this.parent = parent;
		view = new TextView(context);
		view.setText(text);
		view.setTextColor(0xFFFFFFFF);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(context.getResources().getColor(R.color.yeah_tip_bg));
		int padding = DisplayUtil.dpToPx(context, 10f);
		view.setPadding(padding, padding, padding, padding);
	}

	public static Tip make(Context context, ViewGroup container, String text) {
		// Goes up to the root view to find the window's content frame, so the tip overlays the
		// whole screen rather than only the given container. If that frame isn't a FrameLayout,
		// the container itself is used.
		View content = container.getRootView().findViewById(android.R.id.content);
		ViewGroup parent = content instanceof FrameLayout ? (ViewGroup) content : container;
		return new Tip(context, parent, text);
	}

	public void show() {
		// FrameLayout params with Gravity.TOP pin the banner to the top edge at full width.
		parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		// Removal is posted on the tip's own view 2000 ms later. Each Tip owns one view, so show
		// must be called only once per Tip, because adding a view that already has a parent
		// throws.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(view);
			}
		}, DURATION);
	}
}
