package cn.albevex.cityquan.activity;

/**
 * One second of the code button's countdown: one second less, the button redrawn, and again in a
 * second until zero.
 */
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
