/*
 * Applies fan-list replies to MineFanListFragment: results are appended through appendFans,
 * transport and server failures show an empty state, and onFinish stops the refresh and hides
 * loading while the view still exists.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.MineFanBean;
import cn.albevex.cityquan.bean.MineFanDataBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;

import java.util.ArrayList;

class MineFanCallback extends CityUpdateCallback<MineFanDataBean> {

    final MineFanListFragment fragment;

    MineFanCallback(MineFanListFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // listView is nulled in onDestroyView, so this check skips view work after the view is
        // gone.
        if (fragment.listView != null) {
            fragment.listView.stopRefresh();
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFailure(String url, Result.ErrorMsg error) {
        super.onFailure(url, error);
        fragment.showEmptyState(1);
    }

    @Override
    public void onError() {
        if (fragment.page > 1) {
            fragment.page--;
        }
    }

    @Override
    protected void onServerError(int statusCode, String data) {
        // super leads through onFailure(int, String) to the override above, which rolls back page
        // and shows state 1; this line then sets state 2, so a server error ends on 2.
        super.onServerError(statusCode, data);
        fragment.showEmptyState(2);
    }

    @Override
    protected void onSuccess(String url, MineFanDataBean data) {
        super.onSuccess(url, data);
        // A null reply counts as an empty page, so the no-more footer is shown.
        ArrayList<MineFanBean> list = data == null || data.getList() == null ? new ArrayList<MineFanBean>() : data.getList();
        fragment.appendFans(list);

        fragment.listView.setNoMoreView(list.size() < fragment.pageSize);
    }
}
