/*
 * Exposes methods that page script inside the credit WebView can call, and forwards each one to
 * CreditActivity. Script calls arrive off the UI thread, so every method posts a Runnable through
 * runOnUiThread before it touches the activity or its WebView. Login, copy and refresh go to the
 * static CreditActivity.creditsListener, which is read when the Runnable runs and skipped when
 * null.
 */
package cn.albevex.cityquan.duiba;

import android.webkit.JavascriptInterface;

class CreditJsBridge {

	private final CreditActivity activity;

	CreditJsBridge(CreditActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void setShareInfo(final String url, final String imgUrl, final String title, final String description) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.setShareInfo(url, imgUrl, title, description);
			}
		});
	}

	@JavascriptInterface
	public void login() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (CreditActivity.creditsListener != null) {
					// The URL is read inside the Runnable, so it is the page shown when the post
					// runs, not when the script called.
					CreditActivity.creditsListener.onLoginClick(activity.webView, activity.webView.getUrl());
				}
			}
		});
	}

	@JavascriptInterface
	public void copyCode(final String code) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (CreditActivity.creditsListener != null) {
					CreditActivity.creditsListener.onCopyCode(activity.webView, code);
				}
			}
		});
	}

	@JavascriptInterface
	public void localRefresh() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (CreditActivity.creditsListener != null) {
					CreditActivity.creditsListener.onLocalRefresh(activity.webView, activity.webView.getUrl());
				}
			}
		});
	}
}
