package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.albevex.cityquan.R;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		swipeEnabled = false;
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

		pagerAdapter.addPage("我的圈子", CircleMineFragment.newInstance());
		pagerAdapter.addPage("我的关注", MineFanListFragment.newInstance(0));
		pagerAdapter.addPage("我的粉丝", MineFanListFragment.newInstance(1));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		tabIndicator.setViewPager(viewPager);
		ViewUtils.setDebouncedClickListener(findViewById(R.id.rl_top), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		postStatusHandler = new MainPostStatusHandler(this);
		postStatusHandler.register();
	}

	@Override
	protected void onPause() {
		postStatusHandler.unregister();
		super.onPause();
	}

	@Override
	public void scrollToTop() {
		pagerAdapter.getItem(viewPager.getCurrentItem()).scrollToTop();
	}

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
