/*
 * Attached to the tv_cancel view by CollectSearchActivity_.onViewChanged; onCancelClick just
 * finishes the activity.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for tracing, then runs the activity's cancel handling.
 */
class CollectSearchCancelClick implements View.OnClickListener {

    private final CollectSearchActivity_ activity;

    CollectSearchCancelClick(CollectSearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onCancelClick();
    }

}
