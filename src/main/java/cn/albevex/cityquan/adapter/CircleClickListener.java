/*
 * Forwards a tap on a recommended circle's add button to the adapter's FocusClickListener, which
 * is the fragment the adapter was built with, passing along the circle bean bound to that row.
 */
package cn.albevex.cityquan.adapter;

import android.view.View;

import cn.albevex.cityquan.bean.CircleBean;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleClickListener implements View.OnClickListener {
    final CircleListAdapter adapter;
    final CircleBean bean;

    CircleClickListener(CircleListAdapter adapter, CircleBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
NBSEventTrace.onClickEvent(v);
        adapter.listener.onFollowClick(bean);
    }
}
