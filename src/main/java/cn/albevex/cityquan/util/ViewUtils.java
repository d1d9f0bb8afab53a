/*
 * Static helpers for ListView scrolling, click handling and sizing a ListView to a chosen number
 * of rows, plus setting a top margin on common layout parameter types.
 */
package cn.albevex.cityquan.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ViewUtils {

    /**
     * 滑动到顶部
     */
    public static void scrollToTop(ListView lv) {
        // A null list is ignored. The smooth scroll lasts 100 ms, and ScrollToTopRunnable is
        // posted to run after that same delay.
        if (lv != null) {
            lv.smoothScrollToPositionFromTop(0, 0, 100);
            lv.postDelayed(new ScrollToTopRunnable(lv), 100);
        }
    }


    /**
     * 设置双击事件：一秒内连续点击两次时触发
     */
    public static void setDoubleClickListener(View view, DoubleClickAction l) {
        // Replaces any click listener already set on the view.
        view.setOnClickListener(new DoubleClickListener(l));

    }


    /**
     * 返回前count项的总高度
     *
     * @param listView listView对象
     * @param count    当前显示项的个数
     */
    public static int setListViewHeightBasedOnChildren(ListView listView, int count) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Count is clamped to the adapter size. Each row is created fresh with a null convert view
        // and measured with unspecified specs. The layout height adds one divider between rows,
        // but the return value does not. Example: three rows of 100 px with a 2 px divider give a
        // layout height of 304 and a return value of 300. A null adapter returns 0 and leaves the
        // layout untouched.
        int totalHeight = 0;
        if (listAdapter != null) {
            if (count > listAdapter.getCount()) {
                count = listAdapter.getCount();
            }

            for (int i = 0; i < count; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();
                // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (count - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }

        return totalHeight;
    }



    public static void setTopMargin(View root, int marginTop) {
        ViewGroup.LayoutParams lp =  root.getLayoutParams();
        // Only linear, frame and relative layout parameters are changed, and any other type is
        // left as is. The params are edited in place without setLayoutParams, so the new margin
        // appears when the view is next laid out.
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams)lp).topMargin = marginTop;
        } else if(lp instanceof FrameLayout.LayoutParams){
            ((FrameLayout.LayoutParams)lp).topMargin = marginTop;
        }else if (lp instanceof RelativeLayout.LayoutParams){
            ((RelativeLayout.LayoutParams)lp).topMargin = marginTop;
        }
    }
}
