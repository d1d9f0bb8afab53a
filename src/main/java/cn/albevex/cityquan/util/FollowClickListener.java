package cn.albevex.cityquan.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Text button ("关注TA" / "已关注"): follows or unfollows by the current status.
 */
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
