/*
 * Base list item view: bind forwards to bindData, which subclasses override to fill the view, and
 * the default bindData does nothing.
 */
package cn.albevex.cityquan.interfaces;

import android.content.Context;
import android.widget.FrameLayout;

public class AdapterItemView extends FrameLayout {

    protected Context mContext;

    public AdapterItemView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(Object data) {
        bindData(data);
    }

    public void bindData(Object data) {
    }
}
