/*
 * Long-click handler that asks MineCollectFragment.showDeleteDialog, whose result decides whether
 * the long press is consumed.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

class MineCollectListListener implements View.OnLongClickListener {

    final MineCollectFragment fragment;

    MineCollectListListener(MineCollectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return fragment.showDeleteDialog(v);
    }

}
