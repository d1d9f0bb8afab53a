/*
 * Holds a list of items and a fixed item width, and exposes them as an item count and per-index
 * display text. The width is only stored and read back.
 */
package cn.albevex.cityquan.view.adapter;

import android.content.Context;

import java.util.List;

public class WheelAdapter<T> {

    private final List<T> items;
    private final int itemWidth;

    public WheelAdapter(Context context, List<T> items) {
        this(context, items, 0);
    }

    public WheelAdapter(Context context, List<T> items, int itemWidth) {
        this.items = items;
        this.itemWidth = itemWidth;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the empty string instead of throwing for an out-of-range index (any index when the
     * list is null) and for a null element; otherwise returns the item's toString().
     */
    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }

    public int getItemWidth() {
        return itemWidth;
    }
}
