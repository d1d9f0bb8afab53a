package cn.albevex.cityquan.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class FollowClickListener implements View.OnClickListener {

	private final AttentionButton owner;

	FollowClickListener(AttentionButton owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		owner.requestFollow();
	}

}
