/*
 * Subclass that wires CircleAllActivity to its layout: it looks up the views, attaches click
 * listeners and then calls initViews. Its onCreate makes its own view-change notifier current
 * while the base onCreate runs, registers this activity as listener, and restores the previous
 * notifier afterwards. Each setContentView overload then fires onViewChanged.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.widget.XListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleAllActivity_
    extends CircleAllActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper_);
        init_(savedInstanceState);
        // The base onCreate builds the adapters before setContentView below, so initViews, reached
        // through onViewChanged, finds them ready.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored; notification still arrives
        // because each setContentView calls this instance's own annotationHelper_.
        setContentView(R.layout.activity_circle_all);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5 the first back press, with no repeat, is routed to
        // onBackPressed; the event is still passed on to super afterwards.
        if (((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups that find nothing leave the field null, and the listener blocks below skip views
        // that are absent.
        circleList = ((XListView) hasViews.findViewById(R.id.lv_circle_list));
        loadingView = hasViews.findViewById(R.id.loading);
        noDataView = hasViews.findViewById(R.id.view_nodata);
        tabList = ((ListView) hasViews.findViewById(R.id.tab_list));
        {
            View view = hasViews.findViewById(R.id.tv_finish);
            if (view!= null) {
                view.setOnClickListener(new CircleAllFinishClickListener(this));
            }
        }
        {
            if (noDataView!= null) {
                noDataView.setOnClickListener(new CircleAllRetryClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new CircleAllBackClickListener(this));
            }
        }
        // Called last so that every field above is assigned before initViews binds adapters and
        // listeners.
        initViews();
    }

}
