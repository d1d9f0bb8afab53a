/*
 * Click handler that calls WriteYeahActivity.pickPhotos(true); it is the counterpart of the
 * pick-photo listener, which passes false.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class YeahTakePhotoListener implements View.OnClickListener {

	private final WriteYeahActivity activity;

	YeahTakePhotoListener(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.pickPhotos(true);
	}

}
