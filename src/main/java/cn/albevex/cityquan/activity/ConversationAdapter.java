/*
 * ArrayAdapter that shows each feedback Reply's content and creation time, reusing convertView
 * when the list passes one.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.umeng.fb.model.Reply;

import java.util.List;

class ConversationAdapter extends ArrayAdapter<Reply> {

	ConversationAdapter(Context context, List<Reply> replies) {
		super(context, R.layout.item_feedback_reply, replies);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated only when no recycled view is offered; the two text views are
		// then found and set on every call.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_feedback_reply, parent, false);
		Reply reply = getItem(position);
		((TextView) view.findViewById(R.id.tv_reply_content)).setText(reply.content);
		((TextView) view.findViewById(R.id.tv_reply_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", reply.createdAt));
		return view;
	}
}
