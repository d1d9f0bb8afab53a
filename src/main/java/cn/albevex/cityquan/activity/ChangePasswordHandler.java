/*
 * Drives the verification-code button from handler messages. For message 1 it reads the activity's
 * countdownSeconds: zero or below re-enables the button with its default text and normal color,
 * and e.g. 5 shows the retry label with "5s", grey and disabled.
 */
package cn.albevex.cityquan.activity;

import android.os.Handler;
import android.os.Message;

import cn.albevex.cityquan.R;

class ChangePasswordHandler extends Handler {

	private final ChangePasswordActivity activity;

	ChangePasswordHandler(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (activity.countdownSeconds <= 0L) {
					activity.getCodeButton.setEnabled(true);
					activity.getCodeButton.setText(activity.defaultCodeText);
					activity.getCodeButton.setTextColor(activity.getResources().getColor(
							R.color.common));
				} else {
					activity.getCodeButton
					.setText("重新获取" + activity.countdownSeconds + "s");
					activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.grey2));
					activity.getCodeButton.setEnabled(false);
				}
				break;
		}
		super.handleMessage(msg);
	}

}
