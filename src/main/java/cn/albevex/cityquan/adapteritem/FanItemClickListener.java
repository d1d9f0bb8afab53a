/*
 * Opens the fan's profile page in WebViewActivity, using the item view's context. The URL is the
 * site host plus /space?uid= and the friend uid, and the page title is the friend's username.
 */
package cn.albevex.cityquan.adapteritem;

import android.view.View;

import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.bean.MineFanBean;
import cn.albevex.cityquan.util.ApiUrls;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class FanItemClickListener implements View.OnClickListener {

	private final MineFanItemView itemView;
	private final MineFanBean bean;

	FanItemClickListener(MineFanItemView itemView, MineFanBean bean) {
		this.itemView = itemView;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		WebViewActivity.start(itemView.getContext(), ApiUrls.siteHost + "/space?uid=" + bean.getFriend_uid(),
				bean.getFriend_username());
	}

}
