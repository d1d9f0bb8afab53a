/*
 * Click handler that calls WriteYeahActivity.pickPhotos(false); it is the counterpart of the
 * take-photo listener, which passes true.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class YeahPickPhotoListener implements View.OnClickListener {

	private final WriteYeahActivity activity;

	YeahPickPhotoListener(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		activity.pickPhotos(false);
	}

}
