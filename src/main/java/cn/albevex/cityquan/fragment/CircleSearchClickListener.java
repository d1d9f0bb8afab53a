/*
 * Click handler for the search bar: records the click with NBSEventTrace, then calls openSearch on
 * CircleMineFragment.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleSearchClickListener implements View.OnClickListener {
    final CircleMineFragment fragment;

    CircleSearchClickListener(CircleMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.openSearch();
    }
}
