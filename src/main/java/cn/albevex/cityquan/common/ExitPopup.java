/*
 * Bottom popup with save, discard and cancel buttons. The context passed in must implement
 * ExitPopupListener, which is told which choice was made after the popup closes.
 */
package cn.albevex.cityquan.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ExitPopup extends PopupWindow implements View.OnClickListener {

	public interface ExitPopupListener {
		void onSaveDraft();

		void onDiscard();
	}

	private final ExitPopupListener listener;
	private final View parent;

	public ExitPopup(Context context, View parent) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_exit, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The context is cast to the listener, so a context that does not implement
		// ExitPopupListener throws ClassCastException during construction.
		this.listener = (ExitPopupListener) context;
		this.parent = parent;
		// ColorDrawable(0) gives a fully transparent background, so only the inflated layout is
		// visible.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.iphone_ui_anim);
		getContentView().findViewById(R.id.exit_save).setOnClickListener(this);
		getContentView().findViewById(R.id.exit_discard).setOnClickListener(this);
		getContentView().findViewById(R.id.exit_cancel).setOnClickListener(this);
	}

	public void show() {
		// Anchored to the parent view given at construction, pinned to the bottom with no offset.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Dismisses first for every button, and cancel only dismisses because it matches neither
		// branch below.
		dismiss();
		if (v.getId() == R.id.exit_save) {
			listener.onSaveDraft();
		} else if (v.getId() == R.id.exit_discard) {
			listener.onDiscard();
		}
	}
}
