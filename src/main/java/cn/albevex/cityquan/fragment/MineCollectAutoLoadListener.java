/*
 * When the list signals auto-load, moves the collect fragment to its next page and loads it. page
 * is raised before loadPage reads it.
 */
package cn.albevex.cityquan.fragment;

import cn.albevex.cityquan.widget.XListView;

class MineCollectAutoLoadListener implements XListView.OnAutoLoadListener {

    final MineCollectFragment fragment;

    MineCollectAutoLoadListener(MineCollectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAutoLoad() {
        fragment.page ++;
        fragment.loadPage();
    }

}
