/*
 * Subclass of MineFanListFragment that reads its userType argument and binds its views through the
 * AndroidAnnotations notifier. builder() stores userType in the arguments, onCreate injects it
 * before the superclass runs, onViewCreated binds listView, emptyView and loadingView and then
 * calls startLoading, and onDestroyView clears those references again.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.widget.XListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFanListFragment_ extends MineFanListFragment implements HasViews, OnViewChangedListener {

    public static final String USER_TYPE_ARG = "userType";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration in init_ go to this instance's
        // notifier; the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to layout_list_common when the superclass creates no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_list_common, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets callbacks such as MineFanCallback.onFinish see null and
        // skip work on a destroyed view; findViewById also returns null again.
        contentView_ = null;
        listView = null;
        emptyView = null;
        loadingView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // userType keeps its field default when the argument is absent, as for a fragment made
        // without the builder.
        if (args_ != null && args_.containsKey(USER_TYPE_ARG)) {
            userType = args_.getInt(USER_TYPE_ARG);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (XListView) hasViews.findViewById(R.id.listView);
        emptyView = hasViews.findViewById(R.id.view_nodata);
        loadingView = hasViews.findViewById(R.id.loading);
        // startLoading runs only after the three fields are bound, each time a view is created.
        startLoading();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MineFanListFragment> {

        @Override
        public MineFanListFragment build() {
            MineFanListFragment_ fragment_ = new MineFanListFragment_();
            // The builder's accumulated Bundle becomes the fragment's arguments, read back in
            // injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ userType(int userType) {
            args.putInt(USER_TYPE_ARG, userType);
            return this;
        }
    }

}
