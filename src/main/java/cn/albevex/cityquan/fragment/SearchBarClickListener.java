/*
 * Click handler for the collect list's search header. It records the click with NBSEventTrace,
 * then passes it to the fragment's listener if one is set; with no listener nothing else happens.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SearchBarClickListener implements View.OnClickListener {

    final MineCollectFragment fragment;

    SearchBarClickListener(MineCollectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if(fragment.listener != null){
            fragment.listener.onSearchClick();
        }
    }

}
