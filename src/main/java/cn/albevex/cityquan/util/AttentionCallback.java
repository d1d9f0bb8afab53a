/*
 * Receives the follow request result for one AttentionButton. On success it copies the returned
 * attention status into the button and redraws it with the renderer that matches its bind mode; on
 * failure it shows the server's error message as a toast.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.bean.AttentionBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;

class AttentionCallback extends CityUpdateCallback<AttentionBean> {
	final AttentionButton owner;

	AttentionCallback(AttentionButton attentionButton, Context context) {
		super(context);
		owner = attentionButton;
	}

	@Override
	protected void onFailure(String type, Result.ErrorMsg errorMsg) {
		super.onFailure(type, errorMsg);
		if (errorMsg != null) {
			ToastUtils.showToast( errorMsg.getMessage());
		}
	}

	@Override
	protected void onSuccess(String type, AttentionBean attentionBean) {
		super.onSuccess(type, attentionBean);
		if (attentionBean != null) {
			// A null bean leaves both status and the display unchanged.
			owner.status = attentionBean.getAttention_status();
			if (owner.isFollowMode) {
                owner.updateText();
			} else {
                owner.updateIcon();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clears the button view's tag as soon as the request starts.
		owner.view.setTag(null);
	}
}
