/*
 * Ticks once a second: decrements the activity's seconds, sends message 1 to the handler, and
 * reschedules itself until the count reaches zero.
 */
package cn.albevex.cityquan.activity;

class ChangePasswordCountdown implements Runnable {

	private final ChangePasswordActivity activity;

	ChangePasswordCountdown(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownSeconds--;
		activity.handler.sendEmptyMessage(1);
		if (activity.countdownSeconds > 0) {
			activity.handler.postDelayed(this, 1000);
		}
	}

}
