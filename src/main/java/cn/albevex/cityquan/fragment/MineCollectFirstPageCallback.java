/*
 * Handles the result of loadPage for the collect list. On start it stops the pull-refresh spinner,
 * hides the loading view, shows the search header and detaches auto-load, so no further page is
 * requested while this one is pending. Only success attaches auto-load again. Failure passes
 * emptyType 1 and a server error passes 2 to updateList, so an error view appears when the list is
 * empty.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.MineCollectBean;
import cn.albevex.cityquan.bean.MineCollectListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;

import java.util.ArrayList;

class MineCollectFirstPageCallback extends CityUpdateCallback<MineCollectListBean> {

    final MineCollectFragment fragment;

    MineCollectFirstPageCallback(MineCollectFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.listView.stopRefresh();
        fragment.loadingView.setVisibility(View.GONE);
        fragment.searchBarView.setVisibility(View.VISIBLE);
        fragment.listView.setAutoLoadListener(null);
    }

    @Override
    protected void onFailure(String url, Result.ErrorMsg error) {
        super.onFailure(url, error);
        fragment.updateList(null, false, false, 1);
    }

    @Override
    protected void onServerError(int statusCode, String data) {
        super.onServerError(statusCode, data);
        fragment.updateList(null, false, false, 2);
    }

    @Override
    protected void onSuccess(String url, MineCollectListBean data) {
        // Auto-load is attached again before the list changes, so it is back in place when new
        // rows appear.
        fragment.listView.setAutoLoadListener(fragment.autoLoadListener);
        super.onSuccess(url, data);
        ArrayList<MineCollectBean> list = null;
        if (data != null) {
            list = data.list;
        }
        // Existing items are cleared only when page is 1 and a body arrived. Later pages append,
        // and a null body clears nothing.
        fragment.updateList(list, data != null && fragment.page == 1, false, 0);
        // 20 matches the per-page count loadPage sends. A page with fewer than 20 items, or none,
        // means no further pages.
        if (list == null || list.size() < 20) {
            fragment.listView.setNoMoreView(true);
        } else {
            fragment.listView.setNoMoreView(false);
        }
    }
}
