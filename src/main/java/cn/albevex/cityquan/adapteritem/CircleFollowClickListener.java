/*
 * Handles clicks on a circle row's follow control by passing the row's CircleBean to the row's
 * focusClickListener. The listener is read at click time, so one set after this object was created
 * still receives the click, and a null listener ignores it.
 */
package cn.albevex.cityquan.adapteritem;

import android.view.View;

import cn.albevex.cityquan.bean.CircleBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleFollowClickListener implements View.OnClickListener {
    final CircleListItemView itemView;
    final CircleBean bean;

    CircleFollowClickListener(CircleListItemView itemView, CircleBean bean) {
        this.itemView = itemView;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (itemView.focusClickListener != null) {
            itemView.focusClickListener.onFollowClick(bean);
        }
    }
}
