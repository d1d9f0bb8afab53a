package cn.albevex.cityquan.service;

import cn.albevex.cityquan.bean.YeahListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;

/**
 * 发布的结果：成功时交回发出的有耶；服务器拒绝（例如内容不合规）不必重发，网络或服务器出错可以重发。
 */
class YeahSendCallback extends CityUpdateCallback<YeahListBean> {

	private final YeahPostActions actions;

	YeahSendCallback(YeahPostActions actions) {
		super(actions.service);
		this.actions = actions;
	}

	@Override
	protected void onSuccess(String url, YeahListBean data) {
		actions.onPosted(data);
	}

	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		actions.fail(false);
	}

	@Override
	protected void onFailure(String url, Result.ErrorMsg msg) {
		actions.fail(true);
	}
}
