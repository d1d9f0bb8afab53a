/*
 * Saves the typed contact under the "plain" key of the feedback agent's user info, creating the
 * info and the contact map when they are absent, then leaves the screen.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

class ContactSubmitClick implements View.OnClickListener {

	private final ContactActivity activity;

	ContactSubmitClick(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Any exception is only printed, so goBack still runs and the user leaves whether or not
		// saving worked.
		try {
			UserInfo info = activity.feedbackAgent.getUserInfo();
			if (info == null)
				info = new UserInfo();

			Map<String, String> contact = info.getContact();
			if (contact == null) {
				contact = new HashMap<>();
			}

			contact.put("plain", activity.contactEdit.getEditableText().toString());
			info.setContact(contact);
			activity.feedbackAgent.setUserInfo(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.goBack();
	}

}
