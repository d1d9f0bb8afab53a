/*
 * Password reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password. ChangePasswordClick routes all three clicks. A successful
 * code request starts a 60-second countdown driven by the shared handler and the
 * ChangePasswordCountdown runnable, and the reset callback closes the screen on success. Both
 * requests send parameters signed by UrlBuilder.signParams.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends SwipeActivity {

	/**
	 * Countdown length in seconds; each tick is posted 1000 ms apart.
	 */
	static final long COUNTDOWN = 60;

	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	Button getCodeButton;
	String defaultCodeText;
	/**
	 * Seconds left; set by startCountdown and decremented by ChangePasswordCountdown.
	 */
	long countdownSeconds = 0;
	final ChangePasswordHandler handler = new ChangePasswordHandler(this);
	final Runnable countdown = new ChangePasswordCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		((TextView) findViewById(R.id.tv_title)).setText("修改密码");
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		getCodeButton = (Button) findViewById(R.id.btn_code);
		defaultCodeText = getCodeButton.getText().toString();
		ChangePasswordClick click = new ChangePasswordClick(this);
		findViewById(R.id.iv_back).setOnClickListener(click);
		getCodeButton.setOnClickListener(click);
		findViewById(R.id.btn_submit).setOnClickListener(click);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the countdown from ticking after the activity is
		// destroyed.
		handler.removeCallbacks(countdown);
		super.onDestroy();
	}

	private String phone() {
		String phone = phoneEdit.getText().toString().trim();
		// Accepts exactly 11 digits starting with 1, e.g. 13800000000; anything else shows a toast
		// and returns null, which callers must check.
		if (!phone.matches("1\\d{10}")) {
			ToastUtils.showToast("请输入正确的手机号");
			return null;
		}
		return phone;
	}

	void requestCode() {
		String phone = phone();
		if (phone == null)
			return;
		// Disabled before sending so repeated taps can't start several requests;
		// ChangePasswordCodeCallback.onError re-enables it.
		getCodeButton.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		addRequest(new HttpRequest<BaseBean>(this, ApiUrls.getPasswordUrl, UrlBuilder.signParams(params),
				BaseBean.class, new ChangePasswordCodeCallback(this, this)));
	}

	void startCountdown() {
		countdownSeconds = COUNTDOWN;
		// Clearing an earlier runnable first keeps two countdowns from ticking at once if a code
		// is requested again.
		handler.removeCallbacks(countdown);
		// Message 1 goes out at once, so the handler sees the full 60 before the first one-second
		// tick.
		handler.sendEmptyMessage(1);
		handler.postDelayed(countdown, 1000);
	}

	void submit() {
		String phone = phone();
		if (phone == null)
			return;
		String code = codeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (code.length() == 0) {
			ToastUtils.showToast("请输入验证码");
			return;
		}
		// Lengths 6 and 16 pass, 5 and 17 fail; unlike phone and code, the password is not
		// trimmed.
		if (password.length() < 6 || password.length() > 16) {
			ToastUtils.showToast("密码为6至16位");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		// Dismissed by ChangePasswordResetCallback.onFinish.
		loadDialog.show();
		addRequest(new HttpRequest<BaseBean>(this, ApiUrls.resetPwdUrl, UrlBuilder.signParams(params),
				BaseBean.class, new ChangePasswordResetCallback(this, this)));
	}
}
