/*
 * Subclass of MineFanItemView that inflates item_mine_fan into itself and binds placeView,
 * iconView, friendNameView and statusView. build creates the view and then calls onFinishInflate,
 * which inflates once and has the notifier call onViewChanged to look up all four views. The
 * constructor registers this object with its own notifier in initAnnotations.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.http.view.HttpImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFanItemView_ extends MineFanItemView implements OnViewChangedListener {

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public MineFanItemView_(Context context) {
        super(context);
        initAnnotations();
    }

    public static MineFanItemView build(Context context) {
        MineFanItemView_ instance = new MineFanItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Guarded by alreadyInflated, so repeated onFinishInflate calls add the layout only
            // once.
            inflate(getContext(), R.layout.item_mine_fan, this);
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
        placeView = (TextView) hasViews.findViewById(R.id.tv_name);
        iconView = (HttpImageView) hasViews.findViewById(R.id.iv_icon);
        friendNameView = (TextView) hasViews.findViewById(R.id.tv_friend_name);
        statusView = (ImageView) hasViews.findViewById(R.id.iv_status);
    }

}
