/*
 * The activity reference is set once at construction; every click goes straight to onPhotoClick
 * after tracing, with no checks here.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Records the click for tracing, then hands photo handling to the activity.
 */
class CirclePostsAddPhotoClick implements View.OnClickListener {

	private final CirclePostsAddActivity_ activity;

	CirclePostsAddPhotoClick(CirclePostsAddActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.onPhotoClick();
	}

}
