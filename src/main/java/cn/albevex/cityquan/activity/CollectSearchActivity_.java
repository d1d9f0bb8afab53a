/*
 * AndroidAnnotations subclass that wires CollectSearchActivity. onCreate reads the type extra,
 * then setContentView triggers onViewChanged, which binds the fields, attaches the click listeners
 * and calls initViews. The private notifier replaces the global one only around init_ and
 * super.onCreate, so the listener registered in init_ lands on this instance.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.CleanableEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectSearchActivity_
    extends CollectSearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ goes to it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the global notifier is restored, yet the override below notifies the
        // private notifier, so onViewChanged still runs.
        setContentView(R.layout.activity_collect_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies after the layout is set, so onViewChanged finds
        // the new views.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchEdit = ((CleanableEditText) hasViews.findViewById(R.id.et_search));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        emptyView = hasViews.findViewById(R.id.view_nodata);
        loadingView = hasViews.findViewById(R.id.loading);
        {
            View view = hasViews.findViewById(R.id.tv_search);
            // The null checks let a layout without a search or cancel view still load.
            if (view!= null) {
                view.setOnClickListener(new CollectSearchSubmitClick(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_cancel);
            if (view!= null) {
                view.setOnClickListener(new CollectSearchCancelClick(this));
            }
        }
        // Runs last because initViews uses searchEdit and listView, which are bound just above.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Without a "type" extra the field keeps its default 0.
            if (extras_.containsKey("type")) {
                this.type = extras_.getInt("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps type in step with a replaced intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
