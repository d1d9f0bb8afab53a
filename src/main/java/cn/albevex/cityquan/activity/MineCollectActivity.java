/*
 * Shows the user's saved items on two pages, posts and yeahs, with an edit mode for deleting
 * selected items. Clicks arrive through MineCollectClickListener, page changes through
 * MineCollectPageListener and fragment events through MineCollectListener, and each calls back
 * into this activity. Only the current page is ever in edit mode, and changing page always ends
 * it.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.MineCollectBean;
import cn.albevex.cityquan.fragment.MineCollectFragment;

public class MineCollectActivity extends SwipeActivity {

	/**
	 * Events a MineCollectFragment reports to its host.
	 */
	public interface MineCollectCallback {
		void onEditModeChanged(boolean edit);

		void onCheckedChanged(boolean checked);

		void onSearchClick();
	}

	ViewPager viewPager;
	TextView editButton;
	TextView deleteButton;
	TextView[] tabs;
	MineCollectFragment[] fragments;
	boolean editMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		swipeAnyWhere = false;
		setContentView(R.layout.activity_mine_collect);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		editButton = (TextView) findViewById(R.id.tv_edit);
		deleteButton = (TextView) findViewById(R.id.btn_delete);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_post), (TextView) findViewById(R.id.tab_yeah) };
		MineCollectListener listener = new MineCollectListener(this);
		fragments = new MineCollectFragment[2];
		for (int i = 0; i < fragments.length; i++) {
			// Reuses fragments the FragmentManager restored under the tag format a
			// FragmentPagerAdapter uses, so recreation shows the same instances. The listener is
			// set either way, because a restored fragment did not get it through newInstance.
			fragments[i] = (MineCollectFragment) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = MineCollectFragment.newInstance(i, listener);
			}
			fragments[i].listener = listener;
		}
		viewPager.setAdapter(new MineCollectPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new MineCollectPageListener(this));
		MineCollectClickListener clickListener = new MineCollectClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		for (TextView tab : tabs) {
			tab.setOnClickListener(clickListener);
		}
		// Selects the first tab and turns edit mode off, since the pager does not call
		// onPageSelected for its first page.
		onPageSelected(0);
	}

	MineCollectFragment currentFragment() {
		return fragments[viewPager.getCurrentItem()];
	}

	void onViewClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.tv_edit) {

			// Entering edit mode needs items on the current page; leaving it is always allowed.
			if (editMode || currentFragment().hasData()) {
				setEditMode(!editMode);
			}
		} else if (id == R.id.btn_delete) {
			currentFragment().deleteSelected();
		} else if (id == R.id.tab_post) {
			viewPager.setCurrentItem(0);
		} else if (id == R.id.tab_yeah) {
			viewPager.setCurrentItem(1);
		}
	}

	void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
		setEditMode(false);
	}

	final void setEditMode(boolean edit) {
		editMode = edit;
		for (MineCollectFragment fragment : fragments) {
			// Fragments with no view yet are skipped. The others enter edit mode only if edit is
			// on and they are the current page.
			if (fragment.getView() != null) {
				fragment.setEditMode(edit && fragment == currentFragment());
			}
		}
		editButton.setText(edit ? R.string.mine_collect_done : R.string.mine_collect_edit);
		deleteButton.setVisibility(edit ? View.VISIBLE : View.GONE);
		// Every mode change resets the delete button to its plain label, disabled, until
		// updateDeleteButton counts checked items.
		deleteButton.setText(R.string.mine_collect_delete);
		deleteButton.setEnabled(false);
	}

	void updateDeleteButton() {
		int count = 0;
		// Counts checked items on the current page only. For example, three checked items enable
		// the button with "(3)" appended to the label, and zero disables it.
		for (MineCollectBean bean : currentFragment().getCollects()) {
			if (bean.checked) {
				count++;
			}
		}
		deleteButton.setEnabled(count > 0);
		deleteButton.setText(count > 0 ? getString(R.string.mine_collect_delete) + "(" + count + ")"
				: getString(R.string.mine_collect_delete));
	}

	void openSearch() {
		CollectSearchActivity.start(this, viewPager.getCurrentItem());
	}
}
