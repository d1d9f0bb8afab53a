package cn.albevex.cityquan.util;

import android.widget.ListView;

/**
 * 平滑滚动结束后直接定位到第一项
 */
class ScrollToTopRunnable implements Runnable {

    final ListView listView;

    ScrollToTopRunnable(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setSelection(0);
    }
}
