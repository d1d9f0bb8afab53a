/*
 * Binds LoginActivity's views and click handlers. onCreate swaps in this object's
 * OnViewChangedNotifier while super.onCreate runs, so the activity registers as the listener, then
 * restores the previous notifier and sets the login layout. All three setContentView overloads
 * fire the notifier, so onViewChanged runs after any content change.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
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

    /**
     * Finds the phone and password fields and sets the title, then attaches one handler per
     * button. Each button is null-checked, so a layout without it is skipped rather than crashing.
     * One LoginOAuthClick serves both WeChat and Weibo and tells them apart by view id.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneEdit = (EditText) hasViews.findViewById(R.id.et_phone);
        passwordEdit = (EditText) hasViews.findViewById(R.id.et_password);
        ((TextView) hasViews.findViewById(R.id.tv_title)).setText(R.string.login_title);
        {
            View view = hasViews.findViewById(R.id.btn_login);
            if (view != null) {
                view.setOnClickListener(new LoginSubmitClick(this));
            }
        }
        {
            LoginOAuthClick oauthClick = new LoginOAuthClick(this);
            View view = hasViews.findViewById(R.id.btn_weixin);
            if (view != null) {
                view.setOnClickListener(oauthClick);
            }
            view = hasViews.findViewById(R.id.btn_weibo);
            if (view != null) {
                view.setOnClickListener(oauthClick);
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view != null) {
                view.setOnClickListener(new LoginBackClick(this));
            }
        }
    }
}
