/*
 * Hand-drawn vertical picker. It shows five rows from a WheelAdapter with the current item on the
 * centre row, moves the selection when the user drags or taps, and tells registered listeners
 * about each change. Drag distance builds up in dragOffset, which shifts the drawn rows and is
 * traded for whole items at half a row. It returns to 0 when the touch ends.
 */
package cn.albevex.cityquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.albevex.cityquan.view.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private float lastY;
    private float downY;
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 40 dp per row. At density 3 that is 120 px, making the view 600 px tall.
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resets the selection to the first item without notifying listeners.
        currentItem = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Does nothing with no adapter or no items. Otherwise the index is clamped; for example, 9
        // with 5 items becomes 4.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy so a listener may add listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (adapter != null && adapter.getItemWidth() > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = adapter.getItemWidth();
        }
        // Height is always five rows, whatever the parent asks. Width follows the adapter's item
        // width only when the parent doesn't fix it.
        setMeasuredDimension(width, itemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getHeight() / 2;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on the middle row.
        float baseline = center - (textPaint.descent() + textPaint.ascent()) / 2 + dragOffset;
        // Draws one extra row above and one below the visible five, so rows sliding in during a
        // drag already show.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            textPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, baseline + i * itemHeight, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            downY = lastY;
            if (getParent() != null) {
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            dragOffset += event.getY() - lastY;
            lastY = event.getY();

            // With 120 px rows, dragging down 70 px passes the 60 px threshold, so the offset
            // becomes -50 and the previous item is selected. At either end the loop stops, and the
            // offset keeps growing until release.
            while (dragOffset > itemHeight / 2f && currentItem > 0) {
                dragOffset -= itemHeight;
                setCurrentItem(currentItem - 1);
            }
            while (dragOffset < -itemHeight / 2f && adapter != null && currentItem < adapter.getItemsCount() - 1) {
                dragOffset += itemHeight;
                setCurrentItem(currentItem + 1);
            }
            invalidate();
            break;
        default:

            // Movement under a quarter row counts as a tap, and the selection moves by the tapped
            // row's distance from the centre. For example, y = 450 in a 600 px view gives 150/120
            // = 1.25, rounded to 1, which selects the next item.
            if (Math.abs(event.getY() - downY) < itemHeight / 4f && event.getAction() == MotionEvent.ACTION_UP) {
                setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
            }
            // Every other end of the gesture, including cancel, snaps back to the current item
            // without animation.
            dragOffset = 0;
            invalidate();
            break;
        }
        return true;
    }
}
