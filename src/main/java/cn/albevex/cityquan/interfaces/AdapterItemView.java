package cn.albevex.cityquan.interfaces;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 列表行基类：适配器调用 bind，子类在 bindData 里填充视图
 */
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
