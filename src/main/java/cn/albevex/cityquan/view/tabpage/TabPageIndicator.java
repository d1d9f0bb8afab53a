/*
 * Horizontal strip of equal-width text tabs, one per page of a ViewPager, kept in step with the
 * pager both ways. setViewPager must be called first: it registers this view as the pager's page
 * listener and builds the tabs, and every other method reads viewPager. A tab click calls
 * setCurrentItem, which moves the pager. The pager's onPageSelected then calls setCurrentItem
 * again, which finds the pager already on that page and only updates each tab's selected state.
 */
package cn.albevex.cityquan.view.tabpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the weighted tabs stretch across the full width when they fit.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // setOnPageChangeListener replaces any listener set on the pager earlier.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch; call it again after the adapter's page count or titles
        // change.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tabView = new TextView(getContext());
            tabView.setText(title == null ? "" : title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
            tabView.setBackgroundResource(R.drawable.tab_indicator_selector);
            tabView.setOnClickListener(new TabClickListener(this, i));
            // Width 0 with weight 1 gives every tab the same share of the layout's width.
            tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Moves the pager only when the index differs, which avoids redundant moves and ends the round
     * trip through onPageSelected; the selected flag is then set on the matching tab alone.
     */
    public void setCurrentItem(int item) {
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One per tab, created in notifyDataSetChanged; it holds the indicator and the tab's page
     * index.
     */
    static class TabClickListener implements View.OnClickListener {
        final TabPageIndicator indicator;
        final int index;

        TabClickListener(TabPageIndicator indicator, int index) {
            this.indicator = indicator;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            indicator.setCurrentItem(index);
        }
    }
}
