/*
 * Subclass of LocateListItemView that inflates item_locate into itself and binds textView and
 * checkIcon. build creates the view and then calls onFinishInflate, which inflates once and has
 * the notifier call onViewChanged to look up both views. The constructor registers this object
 * with its own notifier in initAnnotations.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocateListItemView_ extends LocateListItemView implements OnViewChangedListener {

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public LocateListItemView_(Context context) {
        super(context);
        initAnnotations();
    }

    public static LocateListItemView build(Context context) {
        LocateListItemView_ instance = new LocateListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            // Prevents a second inflate if onFinishInflate runs again.
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_locate, this);
            annotationHelper.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void initAnnotations() {
        // Registers this view with its own notifier, then restores the previous global notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = (TextView) hasViews.findViewById(R.id.tv_locate_name);
        checkIcon = (ImageView) hasViews.findViewById(R.id.iv_check);
    }

}
