/*
 * Only page selection matters. It calls MineCollectActivity.onPageSelected, which updates the tab
 * highlight and ends edit mode; scroll callbacks do nothing.
 */
package cn.albevex.cityquan.activity;

import android.support.v4.view.ViewPager;

class MineCollectPageListener implements ViewPager.OnPageChangeListener {

	private final MineCollectActivity activity;

	MineCollectPageListener(MineCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
