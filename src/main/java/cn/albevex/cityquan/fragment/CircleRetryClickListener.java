/*
 * Click handler for the failure view: records the click with NBSEventTrace, then calls retry on
 * CircleMineFragment.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleRetryClickListener implements View.OnClickListener {
    final CircleMineFragment fragment;

    CircleRetryClickListener(CircleMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.retry();
    }
}
