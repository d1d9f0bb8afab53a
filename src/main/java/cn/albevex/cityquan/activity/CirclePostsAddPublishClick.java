/*
 * All publishing logic, including any checks on the post, sits in the activity's publish method;
 * this class only holds the activity reference given at construction.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for tracing, then calls publish on the activity. There is no debounce at this
 * level.
 */
class CirclePostsAddPublishClick implements View.OnClickListener {

	private final CirclePostsAddActivity_ activity;

	CirclePostsAddPublishClick(CirclePostsAddActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.publish();
	}

}
