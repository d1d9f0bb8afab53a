/*
 * Shows a bottom popup with a DatePicker limited to the given range and preset to defDate, and
 * reports the chosen date as yyyy-MM-dd. Both buttons close the popup, but only OK reaches the
 * listener.
 */
package cn.albevex.cityquan.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.Locale;

public class BirthdayPicker implements View.OnClickListener {

	private final View parent;
	final PopupWindow popupWindow;
	final DatePicker datePicker;
	private OnBirthdayPickListener listener;

	public BirthdayPicker(Activity activity, View parent, String title, String defDate, Calendar minCalendar,
			Calendar maxCalendar) {
		this.parent = parent;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.account_birthday_picker, null);
		((TextView) contentView.findViewById(R.id.title)).setText(title);
		datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
		datePicker.setMinDate(minCalendar.getTimeInMillis());
		datePicker.setMaxDate(maxCalendar.getTimeInMillis());
		Calendar def = Calendar.getInstance();
		try {
			// defDate is read as year-month-day. For example, "1990-05-20" sets 1990, month index
			// 4 and day 20, since Calendar months start at 0. A null string, fewer than three
			// parts or a non-number throws before set runs, so the picker falls back to today.
			String[] parts = defDate.split("-");
			def.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {

		}
		datePicker.updateDate(def.get(Calendar.YEAR), def.get(Calendar.MONTH), def.get(Calendar.DAY_OF_MONTH));
		contentView.findViewById(R.id.ok).setOnClickListener(this);
		contentView.findViewById(R.id.cancel).setOnClickListener(this);

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable lets the popup close on the back key or on
		// a touch outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.iphone_ui_anim);
	}

	public void setOnBirthdayPickListener(OnBirthdayPickListener listener) {
		this.listener = listener;
	}

	public void show() {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		popupWindow.dismiss();
		if (v.getId() == R.id.ok && listener != null) {
			// Converts the month back to 1-based and zero-pads the fields, so 1990, 4, 20 gives
			// 1990-05-20. Locale.US keeps the digits ASCII.
			listener.onDatePicked(String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
					datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
		}
	}
}
