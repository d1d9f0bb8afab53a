/*
 * Connects the reply to the post request back to its YeahPostActions. Success finishes the job
 * with the returned data, onError ends it with STATUS_FAILED, and onFailure ends it with
 * STATUS_FAILED_RETRY.
 */
package cn.albevex.cityquan.service;

import cn.albevex.cityquan.bean.YeahListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;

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
