/*
 * Bottom-anchored, full-width dialog with two action rows and a cancel row. Every row dismisses
 * the dialog, and the action rows then forward the click to the listener the caller gave. setItem
 * makes a row visible and sets its text when the caller assigns it.
 */
package cn.albevex.cityquan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ActionSheet extends Dialog {

	private final TextView firstItem;
	private final TextView secondItem;

	public ActionSheet(Context context) {
		super(context, R.style.ActionSheet);
		setContentView(R.layout.dialog_action_sheet);
		Window window = getWindow();
		// Gravity and MATCH_PARENT width are applied to the dialog's window after setContentView,
		// so the sheet sits against the bottom edge across the full width.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		firstItem = (TextView) findViewById(R.id.tv_first_item);
		secondItem = (TextView) findViewById(R.id.tv_second_item);
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
			}
		});
	}

	public void setFirstItem(int textRes, View.OnClickListener listener) {
		setItem(firstItem, textRes, listener);
	}

	public void setSecondItem(int textRes, View.OnClickListener listener) {
		setItem(secondItem, textRes, listener);
	}

	/**
	 * Shared by both item setters: sets the text, forces the row visible and installs a wrapping
	 * listener. Calling it again for the same row replaces the previous listener.
	 */
	private void setItem(TextView item, int textRes, final View.OnClickListener listener) {
		item.setText(textRes);
		item.setVisibility(View.VISIBLE);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Dismisses before calling the listener, so anything the listener opens appears
				// after this sheet is closing; a null listener only closes the sheet.
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
