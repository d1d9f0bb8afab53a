/*
 * Click handler for the login tip bar: records the click with NBSEventTrace, then calls goLogin on
 * CircleMineFragment.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleLoginTipClickListener implements View.OnClickListener {
    final CircleMineFragment fragment;

    CircleLoginTipClickListener(CircleMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.goLogin();
    }
}
