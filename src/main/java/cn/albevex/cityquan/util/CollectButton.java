/*
 * Drives the favourite toggle in a detail page's title bar. setCollected shows the label for the
 * current state and registers this object as the click listener, and each click sends a signed add
 * or remove request. The new state is applied and announced through EventBus only after the server
 * reports success.
 */
package cn.albevex.cityquan.util;

import android.view.View;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.SwipeActivity;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.event.CollectChangeEvent;
import cn.albevex.cityquan.common.ActivityChecker;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UrlBuilder;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页标题栏右侧的收藏按钮，type 0 为帖子，1 为有耶
 */
public class CollectButton implements View.OnClickListener {

	final SwipeActivity activity;
	final TextView view;
	final int type;
	final String tid;
	final String site;
	boolean collected;

	public CollectButton(SwipeActivity activity, int type, String tid, String site) {
		this.activity = activity;
		// The activity's layout must already contain tv_right when this object is constructed.
		this.view = (TextView) activity.findViewById(R.id.tv_right);
		this.type = type;
		this.tid = tid;
		this.site = site;
	}

	/**
	 * The button stays hidden and unwired until this method is first called.
	 */
	public void setCollected(boolean collected) {
		this.collected = collected;
		view.setText(collected ? "取消收藏" : "收藏");
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (ActivityChecker.isInvalid(activity)) {
			return;
		}
		UserSession session = UserSession.getInstance(activity);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("tid", tid);
		params.put("tsite", site);
		// type 0 picks the thread favourite endpoints and every other type picks the collect
		// endpoints; the current state decides between add and remove.
		String url = type == 0 ? (collected ? ApiUrls.delFavoriteThreadUrl() : ApiUrls.addFavoriteThreadUrl())
				: (collected ? ApiUrls.deleteCollectUrl() : ApiUrls.collectUrl());
		activity.addRequest(new HttpRequest<BaseBean>(activity, url, UrlBuilder.signParams(params), BaseBean.class,
				new CityUpdateCallback<BaseBean>(activity) {
					@Override
					protected void onSuccess(String url, BaseBean data) {
						// Only onSuccess is overridden, so a failed request leaves the label and
						// the state unchanged.
						setCollected(!collected);
						// collected is read after setCollected flipped it, so the event carries
						// the new state.
						EventBus.getDefault().post(new CollectChangeEvent(type, tid, collected));
					}
				}));
	}
}
