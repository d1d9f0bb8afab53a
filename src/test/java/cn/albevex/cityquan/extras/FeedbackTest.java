/*
 * Checks the feedback screens built on the FeedbackAgent conversation. ConversationActivity trims
 * and sends a typed reply, shows it in its list and keeps it in the default conversation.
 * ContactActivity stores a contact under the key plain. Each test counts on Robolectric's fresh
 * application state, so the conversation starts empty.
 */
package cn.albevex.cityquan.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.ContactActivity;
import cn.albevex.cityquan.activity.ConversationActivity;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Builds a fresh ConversationActivity, types the text and taps send, then returns the activity
     * for inspection.
     */
    private Activity send(String text) {
        Activity conversation = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        ((EditText) conversation.findViewById(R.id.et_reply)).setText(text);
        conversation.findViewById(R.id.btn_send).performClick();
        return conversation;
    }

    private static int replies(Activity conversation) {
        ListView list = (ListView) conversation.findViewById(R.id.lv_reply);
        // The list carries header views, so they are subtracted to count only replies. This is
        // also why the first reply sits at position 1.
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void blankReplySendsNothing() {
        // Whitespace alone counts as blank: nothing is added to the list or to the stored
        // conversation.
        Activity conversation = send("   ");
        assertEquals(0, replies(conversation));
        assertEquals(0, new FeedbackAgent(conversation).getDefaultConversation().getReplyList().size());
    }

    @Test
    public void replyIsAddedShownAndKept() {
        Activity conversation = send(" 希望增加夜间模式 ");
        assertEquals(1, replies(conversation));
        // Leading and trailing spaces are trimmed before the reply is stored, and the input box is
        // cleared after sending.
        assertEquals("希望增加夜间模式", ((Reply) ((ListView) conversation.findViewById(R.id.lv_reply)).getItemAtPosition(1)).content);
        assertEquals("", ((EditText) conversation.findViewById(R.id.et_reply)).getText().toString());

        // A second ConversationActivity shows the same single reply, so the reply outlives the
        // activity it was sent from.
        assertEquals(1, replies(Robolectric.buildActivity(ConversationActivity.class).setup().get()));
    }

    @Test
    public void contactScreenStoresThePlainContactAndGoesBack() {
        Activity conversation = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        conversation.findViewById(R.id.tv_right).performClick();
        Intent intent = shadowOf(conversation).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());

        Activity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        ((EditText) contact.findViewById(R.id.et_contact)).setText("QQ 10001");
        contact.findViewById(R.id.tv_right).performClick();
        assertTrue(contact.isFinishing());
        // Saving finishes the screen and stores the text unchanged under plain in the agent's user
        // info.
        assertEquals("QQ 10001", new FeedbackAgent(contact).getUserInfo().getContact().get("plain"));
    }
}
