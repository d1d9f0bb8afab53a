/*
 * Edit text that shows a clear icon at its right end while it holds text, and empties itself when
 * that icon is tapped. A text watcher refreshes the icon after every change, including the change
 * caused by clearing.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.albevex.cityquan.R;

public class CleanableEditText extends EditText {

	/**
	 * No-op TextWatcher, so a listener overrides only the callback it needs.
	 */
	public static class TextWatcherAdapter implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	private final Drawable clearDrawable;

	public CleanableEditText(Context context) {
		this(context, null);
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = context.getResources().getDrawable(R.drawable.edit_clear);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// Run once here so text set from XML attributes shows the icon before any edit.
		updateClearIcon();
		addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
	}

	final void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the existing left, top and bottom drawables and changes only the right one.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area starts one icon width left of the right padding. For example, width 300,
		// right padding 10 and icon 40 mean x ≥ 250. The event is consumed so it isn't also
		// handled as a normal touch.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
