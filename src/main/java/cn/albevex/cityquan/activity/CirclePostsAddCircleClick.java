/*
 * Keeps only a CirclePostsAddActivity_ reference fixed at construction; showing the picker and
 * handling any choice made there belong to showCirclePicker.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for tracing, then opens the activity's circle picker.
 */
class CirclePostsAddCircleClick implements View.OnClickListener {

	private final CirclePostsAddActivity_ activity;

	CirclePostsAddCircleClick(CirclePostsAddActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.showCirclePicker();
	}

}
