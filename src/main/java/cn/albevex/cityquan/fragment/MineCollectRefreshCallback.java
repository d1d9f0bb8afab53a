/*
 * Passes a refreshed collection list to MineCollectFragment.updateList with the fixed arguments
 * false, true and 0; a null reply leaves the list as it is, and errors get only the base handling.
 */
package cn.albevex.cityquan.fragment;

import android.content.Context;

import cn.albevex.cityquan.bean.MineCollectListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;

class MineCollectRefreshCallback extends CityUpdateCallback<MineCollectListBean> {

    final MineCollectFragment fragment;

    MineCollectRefreshCallback(MineCollectFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String url, MineCollectListBean data) {
        super.onSuccess(url, data);
        if (data != null) {
            fragment.updateList(data.list, false, true, 0);
        }
    }
}
