/*
 * Handles the verification-code request: on success it confirms with a toast and starts the
 * activity's countdown; on error it re-enables the get-code button that requestCode disabled.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.util.ToastUtils;

class ChangePasswordCodeCallback extends CityUpdateCallback<BaseBean> {

	private final ChangePasswordActivity activity;

	ChangePasswordCodeCallback(ChangePasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, BaseBean baseBean) {
		ToastUtils.showToast("验证码已发送");
		activity.startCountdown();
	}

	@Override
	public void onError() {
		activity.getCodeButton.setEnabled(true);
	}

}
