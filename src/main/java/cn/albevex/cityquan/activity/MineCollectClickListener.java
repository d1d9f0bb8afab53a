/*
 * Forwards every click on the collect screen's back icon, edit and delete buttons and tabs to
 * onViewClick, which branches on the view id.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MineCollectClickListener implements View.OnClickListener {

	private final MineCollectActivity activity;

	MineCollectClickListener(MineCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.onViewClick(view);
	}

}
