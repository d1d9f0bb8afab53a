/*
 * Click handler that switches the app to the activity's located city and closes the screen, or
 * shows a toast when no location has been obtained yet.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.util.ToastUtils;

class CitySelectionConfirmClick implements View.OnClickListener {

	private final CitySelectionActivity activity;

	CitySelectionConfirmClick(CitySelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		if (activity.locatedCity == null) {
			ToastUtils.showToast("未获取到定位信息");
		} else {
			AppConfig.switchCity(activity, activity.locatedCity);
			activity.finish();
		}
	}

}
