/*
 * Built with a fixed CitySelectionActivity_ reference and adds no logic of its own beyond the
 * trace call before onNoDataRetry.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for tracing, then asks the activity to hide the no-data view and reload.
 */
class CitySelectionRetryClick implements View.OnClickListener {

	private final CitySelectionActivity_ activity;

	CitySelectionRetryClick(CitySelectionActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.onNoDataRetry();
	}

}
