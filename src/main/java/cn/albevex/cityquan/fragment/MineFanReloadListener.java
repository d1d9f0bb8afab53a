/*
 * Retry action for the fan list's error view. Whatever retry type is passed, it shows the loading
 * view again and reloads the current page.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import cn.albevex.cityquan.util.ErrorMessageUtil;

class MineFanReloadListener implements ErrorMessageUtil.OnRetryListener {

    final MineFanListFragment fragment;

    MineFanReloadListener(MineFanListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRetry(int type) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.loadFans();
    }

}
