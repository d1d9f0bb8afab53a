/*
 * Keeps the CircleAllActivity_ reference given at construction; what a retry does is left entirely
 * to the activity's onNoDataRetry.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Click handler that records the click for tracing, then calls onNoDataRetry on the activity.
 */
class CircleAllRetryClickListener implements View.OnClickListener {
    private final CircleAllActivity_ activity;

    CircleAllRetryClickListener(CircleAllActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onNoDataRetry();
    }
}
