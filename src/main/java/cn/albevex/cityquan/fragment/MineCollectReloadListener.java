package cn.albevex.cityquan.fragment;

import android.view.View;

import cn.albevex.cityquan.fragment.ViewHelper;

/**
 * Shows the loading view again and retries the current page without resetting it to 1.
 */
class MineCollectReloadListener implements ViewHelper.ReloadCallback {

    final MineCollectFragment fragment;

    MineCollectReloadListener(MineCollectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReconnect() {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.loadPage();
    }

}
