package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 菜单“从相册选择”：再选几张。
 */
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
