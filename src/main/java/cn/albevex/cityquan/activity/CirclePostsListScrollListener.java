/*
 * Forwards the scrollable layout's hook event, whether it can scroll, to the pager's current
 * fragment, and does nothing while no fragment is current.
 */
package cn.albevex.cityquan.activity;

import ru.noties.scrollable.ScrollableLayout;

class CirclePostsListScrollListener implements ScrollableLayout.HookEventListener {

	private final CirclePostsListActivity activity;

	CirclePostsListScrollListener(CirclePostsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHookEvent(boolean canScroll) {
		if (activity.pagerAdapter.getCurrentFragment() != null) {
			activity.pagerAdapter.getCurrentFragment().onScrollStateChanged(canScroll);
		}
	}
}
