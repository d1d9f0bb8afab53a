/*
 * Opens the contact screen from the conversation with a slide-from-right transition.
 */
package cn.albevex.cityquan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConversationContactClick implements View.OnClickListener {

	private final ConversationActivity activity;

	ConversationContactClick(ConversationActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent i = new Intent();
        i.setClass(activity, ContactActivity.class);
        activity.startActivity(i);
        // SDK_INT > 4 means API level 5 or later, the level that added overridePendingTransition.
        // On older versions the contact screen opens with the default animation.
        if (Build.VERSION.SDK_INT > 4) {
            activity.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
        }
    }

}
