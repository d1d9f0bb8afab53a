/*
 * Subclass of CitySelectionActivity that binds views and click listeners through
 * AndroidAnnotations' OnViewChangedNotifier and then starts the header setup. Each setContentView
 * override calls notifyViewChanged, which calls onViewChanged. That method assigns the loading,
 * list and no-data views, adds back and retry clicks, and calls initHeader.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.sidebar.IndexableListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CitySelectionActivity_
    extends CitySelectionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed while super.onCreate runs, so the listener added
        // by registerHelper goes to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so by the time onViewChanged calls initHeader,
        // the parent has already created cities, cityAdapter and cityStorage.
        setContentView(R.layout.activity_city_selection);
    }

    private void registerHelper(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5, the first back key press is sent to onBackPressed by hand.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields must be set before initHeader, which adds the header to cityListView.
        loadingView = hasViews.findViewById(R.id.loading);
        cityListView =((IndexableListView) hasViews.findViewById(R.id.listview));
        noDataView = hasViews.findViewById(R.id.view_nodata);
        {
            View view = hasViews.findViewById(R.id.iv_back);
            // Each listener is added only if its view exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new CitySelectionBackClick(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.view_nodata);
            if (view!= null) {
                view.setOnClickListener(new CitySelectionRetryClick(this));
            }
        }
        initHeader();
    }

}
