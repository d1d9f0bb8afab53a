/*
 * Click listener that records the click with NBSEventTrace and then asks its AttentionButton to
 * send the follow request.
 */
package cn.albevex.cityquan.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AttentionClickListener implements View.OnClickListener {

	private final AttentionButton owner;

	AttentionClickListener(AttentionButton owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		owner.requestFollow();
	}

}
