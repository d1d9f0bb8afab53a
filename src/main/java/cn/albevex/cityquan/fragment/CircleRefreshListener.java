/*
 * Hides the loading view of CircleMineFragment when the list reports that a refresh has finished.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import cn.albevex.cityquan.widget.XListView;

class CircleRefreshListener implements XListView.OnRefreshListener {
	final CircleMineFragment fragment;

	CircleRefreshListener(CircleMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshFinish() {
		fragment.loadingView.setVisibility(View.GONE);
	}
}
