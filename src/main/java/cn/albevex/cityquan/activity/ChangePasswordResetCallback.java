/*
 * Handles the password reset response by showing a success toast and closing the screen.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.util.ToastUtils;

class ChangePasswordResetCallback extends CityUpdateCallback<BaseBean> {

	private final ChangePasswordActivity activity;

	ChangePasswordResetCallback(ChangePasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, BaseBean baseBean) {
		ToastUtils.showToast("密码修改成功");
		activity.finish();
	}

	@Override
	public void onFinish() {
		// The loading dialog shown by submit is dismissed in onFinish, so closing it is not tied
		// to the success path.
		activity.loadDialog.dismiss();
		super.onFinish();
	}

}
