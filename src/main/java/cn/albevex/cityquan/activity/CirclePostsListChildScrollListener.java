/*
 * Answers the scrollable layout's vertical-scroll question by asking the pager's current fragment,
 * and returns false while no fragment is current.
 */
package cn.albevex.cityquan.activity;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

class CirclePostsListChildScrollListener implements CanScrollVerticallyDelegate {

	private final CirclePostsListActivity activity;

	CirclePostsListChildScrollListener(CirclePostsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean canScrollVertically(int scrollY) {
		return activity.pagerAdapter.getCurrentFragment() != null
				&& activity.pagerAdapter.getCurrentFragment().canScrollVertically(scrollY);
	}

}
