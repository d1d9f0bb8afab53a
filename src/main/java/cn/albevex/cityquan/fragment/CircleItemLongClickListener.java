/*
 * Long-pressing a joined circle asks through ConfirmDialog whether to quit it; confirming hands
 * the circle to CircleQuitConfirmListener, which calls quitCircle.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.view.ConfirmDialog;

class CircleItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CircleMineFragment fragment;

	CircleItemLongClickListener(CircleMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Only items held in fragment.circles qualify; any other row returns false, leaving the
		// long press unconsumed.
		if (!(item instanceof CircleBean) || !fragment.circles.contains(item)) {
			return false;
		}
		CircleBean circle = (CircleBean) item;
		new ConfirmDialog(fragment.getActivity(), new CircleQuitConfirmListener(fragment, circle))
				.configure("提示", "确定退出圈子“" + circle.getCity_name() + "”吗？", "退出", "取消", true)
				.show();
		return true;
	}
}
