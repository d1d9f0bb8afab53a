/*
 * Handles the reply to a username change. On success it writes the new name into UserSession, sets
 * the can-edit-name flag to "0" and finishes EditNameActivity. onFinish dismisses that activity's
 * loading dialog before the base class's own handling.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.util.ToastUtils;

class EditNameCallback extends CityUpdateCallback<BaseBean> {

	private final EditNameActivity activity;
	private final String name;

	EditNameCallback(EditNameActivity activity, Context context, String name) {
		super(context);
		this.activity = activity;
		this.name = name;
	}

	@Override
	protected void onSuccess(String url, BaseBean baseBean) {
		UserSession session = UserSession.getInstance(activity);
		session.setUsername(name);
		session.setCanEditName("0");
		ToastUtils.showToast("昵称修改成功");
		activity.finish();
	}

	@Override
	public void onFinish() {
		activity.loadDialog.dismiss();
		super.onFinish();
	}

}
