/*
 * Sends a reply. It trims the typed text, clears the field, adds the text to the conversation as a
 * user reply, syncs the replies and hides the soft keyboard.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConversationSendClick implements View.OnClickListener {

	private final ConversationActivity activity;

	ConversationSendClick(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		String content = activity.replyEdit.getEditableText().toString().trim();
		// Trimming first means input made only of spaces counts as empty and sends nothing.
		if (content == null || content.length() == 0) {
			return;
		}
		activity.replyEdit.getEditableText().clear();
		activity.conversation.addUserReply(content);
		activity.syncReplies();
		// hide soft keyboard
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(activity.replyEdit.getWindowToken(), 0);
		}
	}

}
