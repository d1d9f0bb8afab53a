/*
 * Handles results from loadNextPage. Data is appended without clearing, and the no-more footer
 * shows when fewer items arrive than the per-page count requested. Failure and server-error
 * handlers are overridden with empty bodies, so they neither reach the superclass nor change the
 * list.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;

import cn.albevex.cityquan.bean.MineCollectBean;
import cn.albevex.cityquan.bean.MineCollectListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;

import java.util.ArrayList;

//从服务端拉取指定页的数据回调
class MineCollectPageCallback extends CityUpdateCallback<MineCollectListBean> {

    final MineCollectFragment fragment;
    /**
     * Holds the perPage value loadNextPage computed, for example 20 when page 2 of 20 was
     * requested.
     */
    final int pageSize;

    MineCollectPageCallback(MineCollectFragment fragment, Context context, int pageSize){
        super(context);
        this.fragment = fragment;
        this.pageSize = pageSize;
    }

    @Override
    protected void onFailure(String url, Result.ErrorMsg error) {

    }

    @Override
    protected void onServerError(int statusCode, String data) {

    }

    @Override
    protected void onSuccess(String url, MineCollectListBean data) {
        super.onSuccess(url, data);
        ArrayList<MineCollectBean> list = null;
        if (data != null) {
            list = data.list;
        }
        fragment.updateList(list, false, false, 0);
        // With 20 requested, getting 15 or a null list marks the end; getting 20 keeps loading
        // possible.
        if (list == null || list.size() < pageSize) {
            fragment.listView.setNoMoreView(true);
        } else {
            fragment.listView.setNoMoreView(false);
        }
    }
}
