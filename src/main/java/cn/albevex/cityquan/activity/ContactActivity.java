/*
 * Shows and edits the contact entry stored by FeedbackAgent. The title-bar right view saves
 * through ContactSubmitClick, and the back icon leaves through ContactBackClick.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

public class ContactActivity extends SwipeActivity {

	FeedbackAgent feedbackAgent;
	EditText contactEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		((TextView) findViewById(R.id.tv_title)).setText("联系方式");
		TextView saveView = (TextView) findViewById(R.id.tv_right);
		saveView.setText("保存");
		saveView.setVisibility(View.VISIBLE);
		saveView.setOnClickListener(new ContactSubmitClick(this));
		findViewById(R.id.iv_back).setOnClickListener(new ContactBackClick(this));
		contactEdit = (EditText) findViewById(R.id.et_contact);
		feedbackAgent = new FeedbackAgent(this);
		UserInfo info = feedbackAgent.getUserInfo();
		// The field is filled only when stored info and its contact map both exist; it shows the
		// "plain" entry, and a missing entry leaves the field empty.
		if (info != null && info.getContact() != null) {
			contactEdit.setText(info.getContact().get("plain"));
		}
	}

	void goBack() {
		finish();
	}
}
