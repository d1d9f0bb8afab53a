/*
 * AndroidAnnotations subclass that inflates item_circle_list_common into the row and binds its
 * child views to the parent's fields. The constructor first registers this object with its own
 * notifier. build creates the instance and calls onFinishInflate itself. That call inflates the
 * layout once and notifies onViewChanged, which looks up each view by id.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleListItemView_ extends CircleListItemView implements OnViewChangedListener {

    /**
     * Stops the layout from being inflated a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public CircleListItemView_(Context context) {
        super(context);
        initAnnotations();
    }

    public static CircleListItemView build(Context context) {
        CircleListItemView_ instance = new CircleListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_circle_list_common, this);
            // Notifying here, right after inflation, is what fills descView, coverImage,
            // addCircleButton and circleNameView; bindData before this point would find them null.
            annotationHelper.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void initAnnotations() {
        // Swaps in this instance's notifier just long enough to register the listener, then
        // restores the previous one, so the registration lands only in annotationHelper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        descView = (TextView) hasViews.findViewById(R.id.tv_desc);
        coverImage = (CircleImageView) hasViews.findViewById(R.id.iv_img_cover);
        addCircleButton = (ImageView) hasViews.findViewById(R.id.iv_add_circle);
        circleNameView = (TextView) hasViews.findViewById(R.id.tv_circle_name);
    }

}
