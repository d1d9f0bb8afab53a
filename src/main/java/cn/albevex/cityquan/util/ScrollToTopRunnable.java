/*
 * Jumps a ListView to its first item when run. Because it is a Runnable, it can be posted to run
 * later.
 */
package cn.albevex.cityquan.util;

import android.widget.ListView;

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
