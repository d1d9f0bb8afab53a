/*
 * Opens the post list of a tapped circle from CircleMineFragment, passing the circle's fid, then
 * null, then its fup.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.bean.CircleBean;

class CircleItemClickListener implements AdapterView.OnItemClickListener {
	final CircleMineFragment fragment;

	CircleItemClickListener(CircleMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows whose item is null or not a CircleBean do nothing, so only real circle rows start
		// an activity.
		if (item instanceof CircleBean) {
			CircleBean circle = (CircleBean) item;
			CirclePostsListActivity.start(fragment.getActivity(), circle.getFid(), null, circle.getFup());
		}
	}
}
