/*
 * Dialog button handler that switches the app to the activity's located city and then finishes the
 * selection screen.
 */
package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

import cn.albevex.cityquan.app.AppConfig;

class CitySelectionConfirmDialogClick implements DialogInterface.OnClickListener {

	private final CitySelectionActivity activity;

	CitySelectionConfirmDialogClick(CitySelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.switchCity(activity, activity.locatedCity);
		activity.finish();
	}

}
