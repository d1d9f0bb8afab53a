/*
 * Opens the post list for a tapped circle, passing the circle's fid and fup to
 * CirclePostsListActivity.start with null as the third argument.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.cityquan.bean.CircleBean;

class CircleAllItemClickListener implements AdapterView.OnItemClickListener {

	private final CircleAllActivity activity;

	CircleAllItemClickListener(CircleAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items that are not a CircleBean, including null, are ignored, so taps on such rows do
		// nothing.
		if (item instanceof CircleBean) {
			CircleBean circle = (CircleBean) item;
			CirclePostsListActivity.start(activity, circle.getFid(), null, circle.getFup());
		}
	}
}
