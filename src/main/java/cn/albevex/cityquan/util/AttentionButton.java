/*
 * Drives a follow or unfollow control for another user. The constructor stores the view, the
 * numeric status string and the target uid, and one of the two bind methods draws the current
 * state and attaches an AttentionClickListener built on this object. requestFollow picks the add
 * or cancel endpoint from whether status is even or odd, records a statistics event for the
 * source, and queues an HttpRequest. Its AttentionCallback later writes the server's new status
 * back into status and redraws. The renderer used after the reply depends on isFollowMode, so the
 * bind method chosen fixes icon-only or text-plus-icon display for the object's life.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.AttentionBean;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.data.user.UserSession;

import java.util.HashMap;

/**
 * <p>
 * <i>带判断逻辑的关注按钮
 * <br/>
 *
 * </i></p>
 */
public class AttentionButton {

	Context context;
	View view;
	String status;
	String friendUid;
	boolean isFollowMode;
	/**
	 * Defaults to 0, which matches none of the branches in requestFollow, so no statistics event
	 * is recorded until setSource is called.
	 */
	int source = 0;//1表示热点，2表示粉丝列表，3表示他的主页

	public AttentionButton(Context context, View view, String status, String friendUid) {
		this.context = context;
		this.view = view;
		this.status = status;
		this.friendUid = friendUid;

		// 自己显示成隐藏状态
		if (UserSession.getInstance(context).getUid().equals(friendUid)) {
			// INVISIBLE rather than GONE keeps the button's space in the layout; the bind methods
			// still attach the click listener afterwards.
			this.view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置关注用户来源类型
	 * @param type,1表示热点，2表示粉丝列表，3表示他的主页
	 */
	public void setSource(int type){
		source = type;
	}

	// 根据传入的icon初始化
	public void bindClick() {
		updateIcon();
		view.setOnClickListener(new AttentionClickListener(this));
	}

	// 根据关注状态初始化
	public void bindFollowClick() {
		// Set before updateText so that AttentionCallback later redraws with updateText instead of
		// updateIcon.
		isFollowMode = true;
		updateText();
		view.setOnClickListener(new AttentionClickListener(this));
	}

	public void requestFollow() {
		UserSession userSession = UserSession.getInstance(context);
		if (userSession == null) {
			return;
		}

		// status must be a decimal integer string here; even values take the add endpoint and odd
		// values the cancel endpoint, e.g. "2" gives 2 % 2 == 0 so follow, while "3" gives
		// unfollow.
		String urlString = Integer.valueOf(status) % 2 == 0 ? ApiUrls.addAttentionUrl() : ApiUrls.cancelAttentionUrl();
		
		//统计
		if(ApiUrls.addAttentionUrl().equals(urlString)){
			if(source == 1){//1表示热点，2表示粉丝列表，3表示他的主页
				StatisticsUtils.recordEvent(context, "youye_item_guanzhu");
			}else if(source == 2){
				StatisticsUtils.recordEvent(context, "me_fans_guanzhu");
			}else if(source == 3){
				StatisticsUtils.recordEvent(context, "other_guanzhu");
			}
		}else if(ApiUrls.cancelAttentionUrl().equals(urlString)){
			if(source == 1){//1表示热点，2表示粉丝列表，3表示他的主页
				StatisticsUtils.recordEvent(context, "youye_item_quguan");
			}else if(source == 2){
				StatisticsUtils.recordEvent(context, "me_fans_qguan");
			}else if(source == 3){
				StatisticsUtils.recordEvent(context, "other_qguan");
			}
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("uid", userSession.getUid());
		params.put("hash", userSession.getHash());
		params.put("friend_uid", friendUid);

		HttpRequest<AttentionBean> request = new HttpRequest<>(context, urlString, UrlBuilder.toQueryString(params),
				AttentionBean.class , new AttentionCallback(this, context));
		// The request is tagged with the context's hash code, grouping it in RequestManager with
		// other requests issued under the same context.
		RequestManager.getInstance(context).addRequest(request, String.valueOf(context.hashCode()));
	}

	/**
	 * 更新图标
	 */
	final void updateIcon() {
		int icon;
		// "0" and any unrecognised value, including null, share the same icon; a view that is not
		// an ImageView is left unchanged.
		if ("0".equals(status)) {
			icon = R.mipmap.fucos_icon2;
		} else if ("1".equals(status)) {
			icon = R.mipmap.fucos_icon3;
		} else if ("2".equals(status)) {
			icon = R.mipmap.fucos_icon1;
		} else if ("3".equals(status)) {
			icon = R.mipmap.fucos_icon4;
		} else {
			icon = R.mipmap.fucos_icon2;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(icon);
		}
	}
	
	/**
	 * 更新文字和图标
	 */
	final void updateText() {
		String text;
		int icon;
		// "1" and "3" are shown as already followed, while "0", "2" and anything else show the
		// follow prompt, in line with requestFollow where an odd status means cancel.
		if ("1".equals(status) || "3".equals(status)) {
			text = "已关注";
			icon = R.mipmap.me_jianicon;
		} else {
			text = "关注TA";
			icon = R.mipmap.me_addicon;
		}
		// Only a ViewGroup whose first child is a TextView is updated, and the drawable goes on
		// the left of the text.
		if (view instanceof ViewGroup && (((ViewGroup) view).getChildAt(0) instanceof TextView)) {
			TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
			textView.setText(text);
			textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		}
	}
}
