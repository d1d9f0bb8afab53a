/*
 * Dialog listener that holds the circle chosen by a long press; confirming calls quitCircle with
 * it, and cancelling does nothing.
 */
package cn.albevex.cityquan.fragment;

import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.view.ConfirmDialog;

class CircleQuitConfirmListener implements ConfirmDialog.Listener {
	final CircleMineFragment fragment;
	final CircleBean circle;

	CircleQuitConfirmListener(CircleMineFragment fragment, CircleBean circle) {
		this.fragment = fragment;
		this.circle = circle;
	}

	@Override
	public void onConfirm() {
		fragment.quitCircle(circle);
	}

	@Override
	public void onCancel() {
	}
}
