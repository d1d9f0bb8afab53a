/*
 * Shows a web page in a full-screen WebView under a title bar built in code, loading the url
 * passed in the "url" intent extra. The page title fills the bar, and the back arrow steps through
 * web history before closing the activity. The share button stays hidden until setShareInfo stores
 * share data; after that a tap forwards the data to the static creditsListener. Bar colours come
 * from optional intent extras.
 */
package cn.albevex.cityquan.duiba;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CreditActivity extends Activity implements View.OnClickListener {

	public interface CreditsListener {
		void onShareClick(WebView view, String url, String imgUrl, String title, String description);

		void onLoginClick(WebView view, String returnUrl);

		void onCopyCode(WebView view, String code);

		void onLocalRefresh(WebView view, String url);
	}

	/**
	 * Static and set from outside; while it is null, share taps are ignored.
	 */
	public static CreditsListener creditsListener;

	protected RelativeLayout navigationBar;
	protected ImageView backView;
	protected TextView titleView;
	protected TextView shareView;
	protected WebView webView;

	String shareUrl;
	String shareImgUrl;
	String shareTitle;
	String shareDescription;

	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel: 48dp at density 2.0 gives 96 + 0.5 = 96.5, which casts to
		// 96, and at density 1.5 gives 72.5, which casts to 72.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private int color(String extra, int fallback) {
		String value = getIntent().getStringExtra(extra);
		// An absent or empty extra gives the fallback, while a non-empty extra that
		// Color.parseColor cannot read throws IllegalArgumentException.
		return TextUtils.isEmpty(value) ? fallback : Color.parseColor(value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The bar must exist before it is added just below, and titleView must exist before the
		// chrome client can write the page title into it.
		setupTitleBar();
		root.addView(navigationBar, LayoutParams.MATCH_PARENT, dip2px(this, 48));

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Replaces the bar text each time the page reports a new title.
				titleView.setText(title);
			}
		});
		// The bridge receives this activity and is exposed to page scripts under the fixed name
		// given here.
		webView.addJavascriptInterface(new CreditJsBridge(this), "duiba_app");
		root.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(root);
		// Loads only after the content view is in place, so the title bar is ready when the first
		// title arrives.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	protected void setupTitleBar() {
		int textColor = color("titleColor", Color.WHITE);
		navigationBar = new RelativeLayout(this);
		// navColor and titleColor extras override these defaults, and the text colour is shared by
		// the title and share views.
		navigationBar.setBackgroundColor(color("navColor", 0xFF3399DD));

		backView = new ImageView(this);
		backView.setImageResource(R.drawable.btn_back_selector);
		backView.setOnClickListener(this);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dip2px(this, 48), LayoutParams.MATCH_PARENT);
		navigationBar.addView(backView, backParams);

		titleView = new TextView(this);
		titleView.setTextColor(textColor);
		titleView.setSingleLine(true);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		navigationBar.addView(titleView, titleParams);

		shareView = new TextView(this);
		shareView.setText("分享");
		shareView.setTextColor(textColor);
		shareView.setPadding(dip2px(this, 12), 0, dip2px(this, 12), 0);
		shareView.setGravity(Gravity.CENTER);
		// Hidden from the start, so pages that never supply share data show no share button.
		shareView.setVisibility(View.GONE);
		shareView.setOnClickListener(this);
		RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		navigationBar.addView(shareView, shareParams);
	}

	/**
	 * Package-private so that same-package code can call it; because it changes a view, it must
	 * run on the UI thread.
	 */
	void setShareInfo(String url, String imgUrl, String title, String description) {
		shareUrl = url;
		shareImgUrl = imgUrl;
		shareTitle = title;
		shareDescription = description;
		shareView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Compares view instances rather than ids, because these views are created in code without
		// ids.
		if (v == backView) {
			onBackPressed();
		} else if (v == shareView && creditsListener != null) {
			creditsListener.onShareClick(webView, shareUrl, shareImgUrl, shareTitle, shareDescription);
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back through web history first, and only closes the activity when no history
		// remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
