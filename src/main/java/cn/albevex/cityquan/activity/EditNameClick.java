/*
 * One click handler for the edit-name screen: the save button calls saveName, and any other view
 * it is attached to (the back icon) finishes the activity.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class EditNameClick implements View.OnClickListener {

	private final EditNameActivity activity;

	EditNameClick(EditNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		if (view.getId() == R.id.btn_save) {
			activity.saveName();
		} else {
			activity.finish();
		}
	}

}
