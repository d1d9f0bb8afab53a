package cn.albevex.cityquan.activity;

import ru.noties.scrollable.a_2;

class CirclePostsListChildScrollListener implements a_2 {

	private final CirclePostsListActivity activity;

	CirclePostsListChildScrollListener(CirclePostsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean a(int scrollY) {
		// Returns false when there is no current fragment; otherwise the fragment decides for this
		// scrollY.
		return activity.pagerAdapter.getCurrentFragment() != null
				&& activity.pagerAdapter.getCurrentFragment().canScrollVertically(scrollY);
	}

}
