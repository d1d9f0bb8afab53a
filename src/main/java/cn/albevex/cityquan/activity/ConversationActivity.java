/*
 * Feedback conversation screen: shows the replies of FeedbackAgent's default conversation in a
 * list, with send, back and contact actions in separate click listeners. A header is added
 * collapsed and hidden. The list's touches go to ConversationTouchListener, and the header height,
 * padding and touch start sit in package fields.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

public class ConversationActivity extends SwipeActivity {

	Conversation conversation;
	ListView replyListView;
	EditText replyEdit;
	View headerView;
	int headerHeight;
	int headerPaddingTop;
	int touchStartY;
	private ConversationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
		TextView contactView = (TextView) findViewById(R.id.tv_right);
		contactView.setText("联系方式");
		contactView.setVisibility(View.VISIBLE);
		contactView.setOnClickListener(new ConversationContactClick(this));
		findViewById(R.id.iv_back).setOnClickListener(new ConversationFinishClick(this));
		findViewById(R.id.btn_send).setOnClickListener(new ConversationSendClick(this));
		replyEdit = (EditText) findViewById(R.id.et_reply);
		replyListView = (ListView) findViewById(R.id.lv_reply);

		headerView = LayoutInflater.from(this).inflate(R.layout.header_feedback, replyListView, false);
		// measure(0, 0) passes unspecified specs, so the header reports its natural height before
		// layout.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerPaddingTop = headerView.getPaddingTop();
		// A top padding of minus the header height pushes the whole header above the list, e.g. a
		// 120 px header gets -120; the original top padding is saved just before.
		headerView.setPadding(headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(),
				headerView.getPaddingBottom());
		headerView.setVisibility(View.GONE);
		replyListView.addHeaderView(headerView);

		conversation = new FeedbackAgent(this).getDefaultConversation();
		adapter = new ConversationAdapter(this, conversation.getReplyList());
		replyListView.setAdapter(adapter);
		replyListView.setOnTouchListener(new ConversationTouchListener(this));
		syncReplies();
	}

	void syncReplies() {
		adapter.notifyDataSetChanged();
		// Scrolls to the last row so the newest reply shows; getCount includes the header row.
		replyListView.setSelection(replyListView.getCount() - 1);
	}
}
