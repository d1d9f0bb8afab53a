/*
 * When the list asks for auto-load, moves the fan list to its next page and loads it. page rises
 * before loadFans reads it.
 */
package cn.albevex.cityquan.fragment;

import cn.albevex.cityquan.widget.XListView;

class MineFanAutoLoadListener implements XListView.OnAutoLoadListener {

    final MineFanListFragment fragment;

    MineFanAutoLoadListener(MineFanListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAutoLoad() {
        fragment.page++;
        fragment.loadFans();
    }

}
