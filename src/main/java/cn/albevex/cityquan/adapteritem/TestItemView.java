/*
 * Minimal item view that shows the data's toString, or an empty string for null; textView must be
 * set, as TestItemView_ does, before bindData runs.
 */
package cn.albevex.cityquan.adapteritem;

import android.content.Context;
import android.widget.TextView;

import cn.albevex.cityquan.interfaces.AdapterItemView;

public class TestItemView extends AdapterItemView {

	TextView textView;

	public TestItemView(Context context) {
		super(context);
	}

	@Override
	public void bindData(Object data) {
		textView.setText(data == null ? "" : data.toString());
	}
}
