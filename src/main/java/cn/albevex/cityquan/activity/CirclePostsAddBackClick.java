/*
 * Keeps the CirclePostsAddActivity_ reference fixed at construction; whether anything closes is
 * decided by exitIfEmpty, not here.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for tracing, then leaves it to the activity's exitIfEmpty.
 */
class CirclePostsAddBackClick implements View.OnClickListener {

	private final CirclePostsAddActivity_ activity;

	CirclePostsAddBackClick(CirclePostsAddActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.exitIfEmpty();
	}

}
