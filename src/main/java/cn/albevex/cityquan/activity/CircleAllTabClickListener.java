/*
 * Switches tabs: it stores the chosen tab and highlights it. It then empties the circle list and
 * refreshes the adapter so old circles vanish at once, and loads circles for the new tab.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;

class CircleAllTabClickListener implements AdapterView.OnItemClickListener {

	private final CircleAllActivity activity;

	CircleAllTabClickListener(CircleAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions outside tabs, for example any click that arrives while tabs is empty.
		if (position < 0 || position >= activity.tabs.size()) {
			return;
		}
		activity.selectedTab = activity.tabs.get(position);
		activity.tabAdapter.setSelectedPosition(position);
		activity.circles.clear();
		activity.circleAdapter.notifyDataSetChanged();
		activity.loadCircles();
	}
}
