/*
 * Bottom share popup that hands the stored ShareContent to WeChatShare with either the session or
 * the timeline scene. Callers must call init to wire the background, focus and buttons, and
 * setShareContent before a tap, because the content is read only when a button is pressed.
 */
package cn.albevex.cityquan.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.ShareContent;
import cn.albevex.cityquan.util.WeChatShare;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class ShareDialog extends PopupWindow implements View.OnClickListener {

	private final Activity activity;
	private ShareContent shareContent;

	public ShareDialog(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Unlike the other popups, the constructor wires nothing, so the buttons stay inert until
		// init is called.
		this.activity = activity;
	}

	public void init() {
		setBackgroundDrawable(new ColorDrawable(0));
		// Focusable so the popup takes key and touch focus while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.iphone_ui_anim);
		getContentView().findViewById(R.id.share_wechat).setOnClickListener(this);
		getContentView().findViewById(R.id.share_moments).setOnClickListener(this);
		getContentView().findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	public void setShareContent(ShareContent shareContent) {
		// Replaces any earlier content, and the next tap shares whatever is stored at that moment.
		this.shareContent = shareContent;
	}

	public void showAt(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Dismisses first, so the popup is already gone before sharing starts; cancel only
		// dismisses.
		dismiss();
		if (v.getId() == R.id.share_wechat) {
			// Builds a fresh WeChatShare over the activity on each tap, and only the scene
			// constant differs between the two buttons.
			new WeChatShare(activity).share(shareContent, SendMessageToWX.Req.WXSceneSession);
		} else if (v.getId() == R.id.share_moments) {
			new WeChatShare(activity).share(shareContent, SendMessageToWX.Req.WXSceneTimeline);
		}
	}
}
