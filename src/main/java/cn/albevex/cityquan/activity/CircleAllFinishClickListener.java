/*
 * Holds the CircleAllActivity_ reference given at construction for its whole life; what finishing
 * means is left to the activity's onFinishClick.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Click handler that records the click for tracing, then calls onFinishClick on the activity.
 */
class CircleAllFinishClickListener implements View.OnClickListener {
    private final CircleAllActivity_ activity;

    CircleAllFinishClickListener(CircleAllActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onFinishClick();
    }
}
