/*
 * Handles a DuibaDataBean response that carries a URL. It loads that URL into the given WebView
 * or, when no WebView was supplied, passes it to DuibaActivity.startWithUrl with the starter
 * context.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.webkit.WebView;

import cn.albevex.cityquan.bean.DuibaDataBean;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.http.CityUpdateCallback;

class DuibaLoginCallback extends CityUpdateCallback<DuibaDataBean> {

	private final WebView webView;
	private final Context starter;
	private final LoadingDialog loadingDialog;

	DuibaLoginCallback(Context context, WebView webView, Context starter, LoadingDialog loadingDialog) {
		super(context);
		this.webView = webView;
		this.starter = starter;
		this.loadingDialog = loadingDialog;
	}

	@Override
	protected void onSuccess(String url, DuibaDataBean data) {
		super.onSuccess(url, data);
		// A missing body or URL does nothing, leaving the current page as it is.
		if (data == null || data.getUrl() == null) {
			return;
		}
		if (webView != null) {
			webView.loadUrl(data.getUrl());
		} else {
			DuibaActivity.startWithUrl(starter, data.getUrl());
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Dismissed in onFinish, not onSuccess, so the early return above still closes the dialog.
		loadingDialog.dismiss();
	}
}
