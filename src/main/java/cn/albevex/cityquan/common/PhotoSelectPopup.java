/*
 * Bottom popup letting the user choose the camera or the album. The context passed in must
 * implement PhotoSelectListener and receives the choice once the popup has closed.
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

public class PhotoSelectPopup extends PopupWindow implements View.OnClickListener {

	public interface PhotoSelectListener {
		void openCamera();

		void onAddPhotoClick();
	}

	private final PhotoSelectListener listener;
	private final View parent;

	public PhotoSelectPopup(Context context, View parent) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_photo_select, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The cast fails with ClassCastException if the context does not implement
		// PhotoSelectListener.
		this.listener = (PhotoSelectListener) context;
		this.parent = parent;
		// ColorDrawable(0) makes the background fully transparent, so only the inflated layout
		// shows.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.iphone_ui_anim);
		getContentView().findViewById(R.id.photo_camera).setOnClickListener(this);
		getContentView().findViewById(R.id.photo_album).setOnClickListener(this);
		getContentView().findViewById(R.id.photo_cancel).setOnClickListener(this);
	}

	public void show() {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Dismisses before dispatching, so the listener runs with the popup already gone; cancel
		// matches neither branch and only dismisses.
		dismiss();
		if (v.getId() == R.id.photo_camera) {
			listener.openCamera();
		} else if (v.getId() == R.id.photo_album) {
			listener.onAddPhotoClick();
		}
	}
}
