/*
 * Home screen with three swipeable tabs (circles, followed users, fans) and an options menu that
 * opens the app's other screens. The pager keeps all pages alive. A double tap on the top bar
 * scrolls the current page to the top. MainPostStatusHandler shows post-upload status only while
 * the activity is resumed.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.common.ActivityChecker;
import cn.albevex.cityquan.fragment.BaseFragment;
import cn.albevex.cityquan.fragment.CircleMineFragment;
import cn.albevex.cityquan.fragment.MineFanListFragment;
import cn.albevex.cityquan.util.ViewUtils;
import cn.albevex.cityquan.view.tabpage.TabPageIndicator;

import java.util.ArrayList;

public class MainActivity extends SwipeActivity {

	TabPageIndicator tabIndicator;
	ViewPager viewPager;
	MainPagerAdapter pagerAdapter;
	MainPostStatusHandler postStatusHandler;
	/**
	 * Each entry's index is both its menu item id and its order, and onOptionsItemSelected
	 * switches on that id, so reordering this array changes which screen each entry opens.
	 */
	static final String[] MENU = { "账号信息", "修改密码", "发有耶", "发帖", "我的收藏", "扫一扫", "积分商城", "意见反馈" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Set after super.onCreate; it turns off swipe-to-close on the home screen.
		swipeEnabled = false;
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

		pagerAdapter.addPage("我的圈子", CircleMineFragment.newInstance());
		pagerAdapter.addPage("我的关注", MineFanListFragment.newInstance(0));
		pagerAdapter.addPage("我的粉丝", MineFanListFragment.newInstance(1));
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count, 3, so every page stays alive while off screen.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		tabIndicator.setViewPager(viewPager);
		ViewUtils.setDoubleClickListener(findViewById(R.id.rl_top), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new handler is made on each resume and unregistered in onPause, so it only listens
		// while the screen is in front.
		postStatusHandler = new MainPostStatusHandler(this);
		postStatusHandler.register();
	}

	@Override
	protected void onPause() {
		postStatusHandler.unregister();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < MENU.length; i++) {
			menu.add(0, i, i, MENU[i]);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Entries guarded by ActivityChecker.isInvalid do nothing when it returns true.
			if (!ActivityChecker.isInvalid(this))
				EditinfoActivity.start(this);
			break;
		case 1:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case 2:
			if (!ActivityChecker.isInvalid(this))
				WriteYeahActivity.showPhotoMenu(this);
			break;
		case 3:
			CirclePostsAddActivity.launch(this);
			break;
		case 4:
			if (!ActivityChecker.isInvalid(this))
				startActivity(new Intent(this, MineCollectActivity.class));
			break;
		case 5:
			CodeScannerActivity.start(this);
			break;
		case 6:
			DuibaActivity.launch(this);
			break;
		// Id 7, the last entry, reaches this default branch.
		default:
			startActivity(new Intent(this, ConversationActivity.class));
		}
		return true;
	}

	@Override
	public void scrollToTop() {
		// Delegates to the fragment stored at the pager's current position.
		pagerAdapter.getItem(viewPager.getCurrentItem()).scrollToTop();
	}

	/**
	 * Titles and pages are parallel lists filled by addPage, so index i in each belongs to the
	 * same tab. Pages are added before the adapter is set on the pager.
	 */
	static class MainPagerAdapter extends FragmentPagerAdapter {
		final ArrayList<String> titles = new ArrayList<String>();
		final ArrayList<BaseFragment> pages = new ArrayList<BaseFragment>();

		MainPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		void addPage(String title, BaseFragment page) {
			titles.add(title);
			pages.add(page);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public BaseFragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
