/*
 * Small popup with a single confirm button, created and shown centered over an anchor view by the
 * static show method. The confirmed flag links the two listener callbacks. A button click sets the
 * flag before dismissing, so onDismiss reports onCancel only when the popup closed some other way,
 * such as an outside touch.
 */
package cn.albevex.cityquan.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ConfirmPopup implements View.OnClickListener, PopupWindow.OnDismissListener {

	public interface ConfirmCallback {
		void onDelete(int id);

		void onCancel();
	}

	private final PopupWindow popupWindow;
	private final ConfirmCallback callback;
	private boolean confirmed;

	/**
	 * Private, so instances are made only through show. Measuring with UNSPECIFIED gives the
	 * content's natural size, which becomes the fixed popup size used for centering.
	 */
	private ConfirmPopup(String text, Context context, ConfirmCallback callback) {
		this.callback = callback;
		View contentView = View.inflate(context, R.layout.popup_confirm, null);
		TextView button = (TextView) contentView.findViewById(R.id.btn_confirm);
		button.setText(text);
		button.setOnClickListener(this);
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), true);
		// A transparent background together with outside-touchable lets a touch outside close the
		// popup, which reaches onDismiss as a cancel.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
	}

	public static ConfirmPopup show(String text, Context context, View anchor, ConfirmCallback callback) {
		ConfirmPopup popup = new ConfirmPopup(text, context, callback);
		// showAsDropDown places the popup below the anchor. x centers it horizontally, and y moves
		// it up by half of anchor height plus popup height so the two centers coincide. Example: a
		// 200x100 anchor and a 120x60 popup give x 40 and y -80.
		int x = (anchor.getWidth() - popup.popupWindow.getWidth()) / 2;
		int y = -(anchor.getHeight() + popup.popupWindow.getHeight()) / 2;
		popup.popupWindow.showAsDropDown(anchor, x, y);
		return popup;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Set before dismiss because PopupWindow.dismiss calls onDismiss right away, which would
		// otherwise also report onCancel.
		confirmed = true;
		popupWindow.dismiss();
		callback.onDelete(v.getId());
	}

	@Override
	public void onDismiss() {
		if (!confirmed) {
			callback.onCancel();
		}
	}
}
