/*
 * One listener serves both the confirm button and the back icon: btn_ok confirms the crop, and any
 * other view finishes without setting a result.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CropImageClick implements View.OnClickListener {

	private final CropImage activity;

	CropImageClick(CropImage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		if (view.getId() == R.id.btn_ok) {
			activity.confirm();
		} else {
			activity.finish();
		}
	}

}
