/*
 * Wraps a DoubleClickAction so that View clicks trigger it only in pairs, timing each click with
 * the wall clock.
 */
package cn.albevex.cityquan.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 双击监听：一秒内连续点击两次才触发
 */
final class DoubleClickListener  implements View.OnClickListener {
    /**
     * 点击事件响应处理
     */
    final DoubleClickAction listener;
    /**
     * 最近一次点击的时间
     */
    private long lastClickTime;

    DoubleClickListener(DoubleClickAction listener) {
        this.listener=listener;
        // Starting at 0 means the first click always counts as the first of a pair, since the
        // current time is far more than 1000 ms.
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        long currentTime = System.currentTimeMillis();
        // Clicks 600 ms and then 300 ms apart fire once, on the second click, because the reset
        // makes the third click only start a new pair.
        if (currentTime - lastClickTime < 1000) {
            // 第二次点击，重置时间并触发
            lastClickTime = 0;
            // 间隔  小于1000毫秒
            listener.onDoubleClick();
        } else {
            // 如果用户两次点击之间的间隔不小于1000毫秒，则更新lastClickTime
            lastClickTime = currentTime;
        }
    }

}
