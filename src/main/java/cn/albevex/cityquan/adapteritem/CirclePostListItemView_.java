/*
 * AndroidAnnotations subclass that inflates item_circle_post_list into the row and binds its
 * title, author, avatar, time and reply views to the parent's fields. The constructor registers
 * this object with its own notifier. build then calls onFinishInflate, which inflates once and
 * notifies onViewChanged to look the views up by id.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.http.view.HttpImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CirclePostListItemView_ extends CirclePostListItemView implements OnViewChangedListener {

    /**
     * Keeps a repeated onFinishInflate call from inflating the layout twice.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public CirclePostListItemView_(Context context) {
        super(context);
        initAnnotations();
    }

    public static CirclePostListItemView build(Context context) {
        CirclePostListItemView_ instance = new CirclePostListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_circle_post_list, this);
            // Runs the view lookup right after inflation; until then the parent's view fields are
            // null and bindData would fail.
            annotationHelper.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void initAnnotations() {
        // Installs annotationHelper only for the registration and then puts the previous notifier
        // back, so this listener is registered with this instance alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        authorView = (TextView) hasViews.findViewById(R.id.tv_user);
        // iv_img_cover in this layout is the author avatar, not a cover image.
        authorAvatarView = (HttpImageView) hasViews.findViewById(R.id.iv_img_cover);
        timeView = (TextView) hasViews.findViewById(R.id.tv_time);
        replyView = (TextView) hasViews.findViewById(R.id.tv_reply);
    }

}
