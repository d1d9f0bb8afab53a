/*
 * Does the same as StartPickPhotoListener's click but with takePhoto true, so PhotoFragment opens
 * the camera and the captured image goes to WriteYeahActivity with the given tag id and name.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class StartTakePhotoListener implements View.OnClickListener {

	private final Context context;
	private final String tagId;
	private final String tagName;

	StartTakePhotoListener(Context context, String tagId, String tagName) {
		this.context = context;
		this.tagId = tagId;
		this.tagName = tagName;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		StartPickPhotoListener.PhotoFragment.start(context, true, tagId, tagName);
	}
}
