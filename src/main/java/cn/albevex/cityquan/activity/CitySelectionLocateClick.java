/*
 * Starts a new location request. It swaps the locate button for the city button, whose text
 * becomes a locating label while the location client works.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CitySelectionLocateClick implements View.OnClickListener {

	private final CitySelectionActivity activity;

	CitySelectionLocateClick(CitySelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.cityButton.setText("定位中");
		activity.locationClient.requestLocation();
		activity.cityButton.setVisibility(View.VISIBLE);
		activity.locationButton.setVisibility(View.GONE);
	}

}
