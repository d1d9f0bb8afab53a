/*
 * Subclass of CommonGridItemView that inflates item_common_grid into itself and binds imageView.
 * build sizes each item to the screen width divided by the column count and then calls
 * onFinishInflate. onFinishInflate inflates the layout once and notifies the helper, which calls
 * onViewChanged to look up the view. The constructor registers this object with its own notifier
 * in initAnnotations.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.http.view.HttpImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonGridItemView_ extends CommonGridItemView implements OnViewChangedListener {

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public CommonGridItemView_(Context context, int itemWidth) {
        super(context, itemWidth);
        initAnnotations();
    }

    public static CommonGridItemView build(Context context, int columns) {
        // Math.max keeps the divisor at least 1. Example: a screen 1080 px wide with 3 columns
        // gives 360, and 0 columns is treated as 1.
        int width = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, columns);
        CommonGridItemView_ instance = new CommonGridItemView_(context, width);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_common_grid, this);
            annotationHelper.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void initAnnotations() {
        // Swaps in this view's own notifier only for the registration and then restores the
        // previous one, so the global notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = (HttpImageView) hasViews.findViewById(R.id.iv_grid_img);
    }

}
