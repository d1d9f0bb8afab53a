/*
 * Serves a fixed array of fragments to a view pager: each page position indexes the array
 * directly, and the page count is the array's length.
 */
package cn.albevex.cityquan.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MineCollectPagerAdapter extends FragmentPagerAdapter {

	private final Fragment[] fragments;

	MineCollectPagerAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
