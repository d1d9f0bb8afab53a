/*
 * Attached to the tv_search view by CollectSearchActivity_; onSearchClick ignores the view and
 * runs doSearch, so a blank keyword makes the click do nothing.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for tracing, then passes the view on to the activity's onSearchClick.
 */
class CollectSearchSubmitClick implements View.OnClickListener {

    private final CollectSearchActivity_ activity;

    CollectSearchSubmitClick(CollectSearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onSearchClick(view);
    }

}
