/*
 * Retry action for the collect list's error view. Whatever retry type is passed, it shows the
 * loading view again and reloads the current page.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import cn.albevex.cityquan.util.ErrorMessageUtil;

class MineCollectReloadListener implements ErrorMessageUtil.OnRetryListener {

    final MineCollectFragment fragment;

    MineCollectReloadListener(MineCollectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRetry(int type) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.loadPage();
    }

}
