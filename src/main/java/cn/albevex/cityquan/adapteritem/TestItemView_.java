/*
 * Subclass of TestItemView that inflates item_test into itself and binds textView. build creates
 * the view and then calls onFinishInflate, which inflates once and has the notifier call
 * onViewChanged to look up the text view. The constructor registers this object with its own
 * notifier in initAnnotations.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestItemView_ extends TestItemView implements OnViewChangedListener {

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public TestItemView_(Context context) {
        super(context);
        initAnnotations();
    }

    public static TestItemView build(Context context) {
        TestItemView_ instance = new TestItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Guarded by alreadyInflated, so repeated onFinishInflate calls add the layout only
            // once.
            inflate(getContext(), R.layout.item_test, this);
            annotationHelper.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void initAnnotations() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = (TextView) hasViews.findViewById(R.id.tv_text);
    }

}
