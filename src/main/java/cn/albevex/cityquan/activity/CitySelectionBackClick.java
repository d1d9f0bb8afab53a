/*
 * Holds the CitySelectionActivity_ it was built with; what back means on that screen is decided
 * entirely by onBackClick.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for tracing, then runs the activity's back handling.
 */
class CitySelectionBackClick implements View.OnClickListener {

	private final CitySelectionActivity_ activity;

	CitySelectionBackClick(CitySelectionActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.onBackClick();
	}

}
