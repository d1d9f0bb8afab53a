/*
 * Finishes an avatar upload for EditinfoActivity. On success the uploaded bytes, the session
 * avatar and the avatar view are updated, and an InfoChangeEvent carrying only the new avatar is
 * posted.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.UploadIconBean;
import cn.albevex.cityquan.bean.event.InfoChangeEvent;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.RequestManager;

import de.greenrobot.event.EventBus;

class UploadIconCallback extends CityUpdateCallback<UploadIconBean> {

	private final EditinfoActivity activity;
	private final byte[] file;

	UploadIconCallback(EditinfoActivity activity, Context context, byte[] file) {
		super(context);
		this.activity = activity;
		this.file = file;
	}

	@Override
	protected void onSuccess(String url, UploadIconBean bean) {
		if (bean == null)
			return;
		activity.avatarBytes = file;
		activity.userSession.setAvatar(bean.getAvatar());
		activity.avatarView.setImageUrl(bean.getAvatar(), RequestManager.getInstance(activity).getImageLoader());
		EventBus.getDefault().post(new InfoChangeEvent(null, null, bean.getAvatar()));
	}

	@Override
	public void onFinish() {
		// The loading dialog is dismissed on every outcome, including a null bean or a failure.
		activity.loadDialog.dismiss();
		super.onFinish();
	}

}
