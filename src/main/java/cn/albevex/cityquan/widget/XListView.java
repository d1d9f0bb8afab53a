/*
 * ListView with a pull-down refresh header and a load-more footer, both built in code. Touch moves
 * at the top of the list grow the header by half the finger distance. On release past
 * refreshHeight the list starts a refresh and calls onRefresh; otherwise the header collapses.
 * Load-more starts from a footer click, or from scrolling to the end when an auto-load listener is
 * set. The refreshing, loading and noMore flags keep these operations from overlapping, and
 * callers end each operation with stopRefresh or stopLoadMore.
 */
package cn.albevex.cityquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onRefresh(XListView listView);

        void onLoadMore(XListView listView);
    }

    public interface OnAutoLoadListener {
        void onAutoLoad();
    }

    public interface OnRefreshListener {
        void onRefreshFinish();
    }

    /**
     * Finger distance is divided by this to give header growth, so pulling 240px raises the header
     * by 120px.
     */
    private static final float PULL_RATIO = 2f;

    private OnLoadMoreListener listViewListener;
    private OnAutoLoadListener autoLoadListener;
    private OnRefreshListener refreshListener;
    /**
     * The list registers itself as its own scroll listener, so any outside listener is kept here
     * and called from onScroll and onScrollStateChanged.
     */
    private OnScrollListener scrollListener;

    private final LinearLayout headerView;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final TextView footerView;
    /**
     * Header height in pixels (60dp) past which a release triggers a refresh; it is also the
     * header height while refreshing.
     */
    private final int refreshHeight;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;
    /**
     * -1 marks that no gesture is being tracked; it is reset on release so the next gesture starts
     * fresh.
     */
    private float lastY = -1;
    /**
     * Current header height, 0 when hidden; the touch handling reads it and setHeaderHeight writes
     * it.
     */
    private int headerHeight;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        headerText = new TextView(context);
        headerText.setText(R.string.xlistview_header_hint_normal);
        headerView.addView(headerProgress, new LinearLayout.LayoutParams(refreshHeight / 2, refreshHeight / 2));
        headerView.addView(headerText);
        headerView.setVisibility(View.GONE);
        // Header and footer are added as not selectable with no data object, so they count in
        // getHeaderViewsCount and getFooterViewsCount rather than as items.
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(refreshHeight * 3 / 4);
        footerView.setText(R.string.xlistview_footer_hint_normal);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        // Calls super because this class's own setOnScrollListener only stores the outside
        // listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(OnLoadMoreListener listener) {
        listViewListener = listener;
    }

    public void setAutoLoadListener(OnAutoLoadListener listener) {
        autoLoadListener = listener;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses any header that is showing when pull refresh is turned off.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Also clears loading, so one call after a page arrives both ends the load and sets the footer
     * text.
     */
    public void setNoMoreView(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        footerView.setText(noMore ? R.string.xlistview_footer_hint_nomore : R.string.xlistview_footer_hint_normal);
    }

    public void startRefresh() {
        refreshing = true;
        headerText.setText(R.string.xlistview_header_hint_loading);
        headerProgress.setVisibility(View.VISIBLE);
        setHeaderHeight(refreshHeight);
    }

    /**
     * Also ends any load in progress. onRefreshFinish fires only if a refresh was actually
     * running, so repeated calls notify only once.
     */
    public void stopRefresh() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        stopLoadMore();
        headerProgress.setVisibility(View.GONE);
        headerText.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
        if (wasRefreshing && refreshListener != null) {
            refreshListener.onRefreshFinish();
        }
    }

    public void stopLoadMore() {
        loading = false;
        if (!noMore) {
            footerView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Ignored when load-more is disabled, everything is loaded, or a load or refresh is already
     * running. This is what keeps onScroll from starting another load on every scroll event at the
     * end. The auto-load listener takes precedence over listViewListener.onLoadMore.
     */
    private void startLoadMore() {
        if (!pullLoadEnable || noMore || loading || refreshing) {
            return;
        }
        loading = true;
        footerView.setText(R.string.xlistview_footer_hint_loading);
        if (autoLoadListener != null) {
            autoLoadListener.onAutoLoad();
        } else if (listViewListener != null) {
            listViewListener.onLoadMore(this);
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights, from pushing back up past zero, clamp to 0, which hides the header.
        headerHeight = Math.max(0, height);
        headerView.setVisibility(headerHeight > 0 ? View.VISIBLE : View.GONE);
        headerView.setMinimumHeight(headerHeight);
        // Inside a ListView subclass LayoutParams is the AbsListView type given to list children.
        // When it is null, only the minimum height takes effect.
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        if (lp != null) {
            lp.height = headerHeight > 0 ? headerHeight : LayoutParams.WRAP_CONTENT;
            headerView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets a baseline when no gesture is being tracked, so the first move doesn't compute a
        // delta from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // The pull is handled only at the top of the list, and only when pulling down or when
            // a header is already open, so moving back up shrinks it. Example: with the header at
            // 100, a 60px upward move makes it 70.
            if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                    && (headerHeight > 0 || deltaY > 0)) {
                setHeaderHeight(headerHeight + (int) (deltaY / PULL_RATIO));
                headerText.setText(headerHeight > refreshHeight ? R.string.xlistview_header_hint_ready
                        : R.string.xlistview_header_hint_normal);
                // Keeps the list pinned to the top while the header grows; the event is consumed
                // so the list doesn't scroll as well.
                setSelection(0);
                return true;
            }
            break;
        // Any other action, such as up or cancel, ends the gesture. A header pulled past
        // refreshHeight starts a refresh and stays open at refreshHeight, and a shorter one
        // collapses.
        default:
            lastY = -1;
            if (pullRefreshEnable && !refreshing && headerHeight > 0) {
                if (headerHeight > refreshHeight) {
                    startRefresh();
                    if (listViewListener != null) {
                        listViewListener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Fires only when the list has real items beyond the header and footer and the last
        // visible row reaches the end; startLoadMore's guards ignore repeats while a load runs.
        if (autoLoadListener != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
