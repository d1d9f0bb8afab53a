// Stand-in for the scrollable-header library's layout (ru.noties.scrollable): a small working replacement
// that scrolls its header away before the content scrolls.

package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {

    public interface HookEventListener {
        void onHookEvent(boolean canScroll);
    }

    private final int touchSlop;
    private View draggableView;
    private HookEventListener hookListener;
    private CanScrollVerticallyDelegate canScrollDelegate;
    private float lastY;
    private boolean onDraggable;
    private boolean dragging;
    private boolean collapsed;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDraggableView(View view) {
        draggableView = view;
    }

    public void setHookEventListener(HookEventListener listener) {
        hookListener = listener;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollDelegate = delegate;
    }

    /**
     * Max scroll is the first child's measured height when there are at least two children, else
     * 0; the library takes it from its scrollable_maxScroll attribute or setMaxScrollY instead.
     */
    private int maxScrollY() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2)
            return;
        int fixed = 0;
        for (int i = 1; i < getChildCount() - 1; i++)
            fixed += getChildAt(i).getMeasuredHeight();
        View last = getChildAt(getChildCount() - 1);
        int height = Math.max(0, getMeasuredHeight() - fixed);
        last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private boolean wantsDrag(float dy) {
        if (dy < 0)
            return getScrollY() < maxScrollY();
        return getScrollY() > 0
                && (onDraggable || canScrollDelegate == null || !canScrollDelegate.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                onDraggable = false;
                if (draggableView != null) {
                    Rect rect = new Rect(0, 0, draggableView.getWidth(), draggableView.getHeight());
                    offsetDescendantRectToMyCoords(draggableView, rect);
                    onDraggable = rect.contains((int) ev.getX(), (int) (ev.getY() + getScrollY()));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop && wantsDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop && wantsDrag(dy))
                    dragging = true;
                if (dragging) {
                    scrollTo(0, (int) (getScrollY() - dy));
                    lastY = ev.getY();
                }
                return true;
            // Release or cancel only ends the drag, with no fling, unlike the library, which
            // flings the scroll on with the touch's velocity.
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean now = maxScrollY() > 0 && t >= maxScrollY();
        if (now != collapsed) {
            collapsed = now;
            if (hookListener != null)
                hookListener.onHookEvent(collapsed);
        }
    }
}
