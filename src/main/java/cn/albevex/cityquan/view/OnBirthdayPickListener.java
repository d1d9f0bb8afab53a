package cn.albevex.cityquan.view;

/**
 * Told the date that the user confirmed in a BirthdayPicker, as yyyy-MM-dd.
 */
public interface OnBirthdayPickListener {

	void onDatePicked(String date);
}
