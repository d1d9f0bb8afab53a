/*
 * Receives the date chosen in BirthdayPicker as yyyy-MM-dd text.
 */
package cn.albevex.cityquan.view;

public interface OnBirthdayPickListener {

	void onDatePicked(String date);
}
