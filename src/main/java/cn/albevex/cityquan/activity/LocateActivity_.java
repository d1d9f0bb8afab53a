/*
 * Binds LocateActivity's views. onCreate installs this object's OnViewChangedNotifier while
 * super.onCreate runs, so this activity registers as the listener, then puts back the previous
 * notifier and sets the layout. setContentView fires the notifier. onViewChanged finds the list
 * and title, sends back-icon clicks to onClick, and calls setupViews, which starts locating.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocateActivity_
    extends LocateActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Putting back the previous notifier keeps later registrations made elsewhere from going
        // to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_locate);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.locate_list));
        tv_title = ((TextView) hasViews.findViewById(R.id.tv_title));
        hasViews.findViewById(R.id.iv_back).setOnClickListener(this);
        setupViews();
    }

}
