/*
 * Click handler for the more-circles entry: records the click with NBSEventTrace, then calls
 * openAllCircles on CircleMineFragment.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MoreCircleClickListener implements View.OnClickListener {
    final CircleMineFragment fragment;

    MoreCircleClickListener(CircleMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.openAllCircles();
    }
}
