/*
 * Handles the single-item delete popup. Confirming removes that one bean locally and sends the
 * delete request. Cancelling clears the selected state that showDeleteDialog set on the row view.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;

import cn.albevex.cityquan.bean.MineCollectBean;
import cn.albevex.cityquan.view.popup.ConfirmPopup;

import java.util.ArrayList;

class MineCollectDeleteCallback implements ConfirmPopup.ConfirmCallback {

    final MineCollectFragment fragment;
    final MineCollectBean bean;
    final View view;

    MineCollectDeleteCallback(MineCollectFragment fragment, MineCollectBean bean, View view){
        this.fragment = fragment;
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void onDelete(int id) {
        // The id argument is ignored; the bean captured at construction decides what is removed.
        ArrayList<MineCollectBean> list = new ArrayList<>();
        list.add(bean);
        fragment.removeCollects(list, true);
    }

    @Override
    public void onCancel() {
        view.setSelected(false);
    }

}
