/*
 * Subclass of CircleMineFragment that binds its views and click listeners through the
 * AndroidAnnotations notifier. onCreate registers this object with its own notifier; onViewCreated
 * fires that notifier, which calls onViewChanged to look up the list, loading, failure and
 * login-tip views, attach the search, login-tip and retry listeners, and finally call initUi. So
 * initUi runs only once a view exists and after these fields are filled.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.widget.XListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleMineFragment_
    extends CircleMineFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier makes the registration in init_ land on this
        // instance's notifier; the previous one is restored afterwards so other objects are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null until onCreateView has stored the root view, so lookups before that find
     * nothing.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_circle_mine when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_circle_mine, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((XListView) hasViews.findViewById(R.id.lv_circle_list));
        loadingView = hasViews.findViewById(R.id.loading);
        failedView = hasViews.findViewById(R.id.view_nodata);
        tipLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_login_tip));
        tipText = ((TextView) hasViews.findViewById(R.id.tv_login_tip));
        {
            View view = hasViews.findViewById(R.id.rl_search);
            // Each listener is attached only when its view exists in the layout, so a missing view
            // is skipped rather than failing.
            if (view!= null) {
                view.setOnClickListener(new CircleSearchClickListener(this));
            }
        }
        {
            if (tipLayout!= null) {
                tipLayout.setOnClickListener(new CircleLoginTipClickListener(this));
            }
        }
        {
            if (failedView!= null) {
                failedView.setOnClickListener(new CircleRetryClickListener(this));
            }
        }
        initUi();
    }

}
