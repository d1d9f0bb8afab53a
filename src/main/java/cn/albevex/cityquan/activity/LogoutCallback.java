/*
 * Callback for a logout request from EditinfoActivity. It overrides nothing, so the base
 * CityUpdateCallback handles the reply.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.CityUpdateCallback;

class LogoutCallback extends CityUpdateCallback<BaseBean> {

	private final EditinfoActivity activity;

	LogoutCallback(EditinfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

}
