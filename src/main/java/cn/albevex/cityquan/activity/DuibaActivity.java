/*
 * Hosts the credits mall web page on top of CreditActivity and answers its page callbacks for
 * share, login, copy-code and refresh. There are two ways in. launch and fetchCredits ask the
 * server for an auto-login address and hand the reply to DuibaLoginCallback. startWithUrl opens
 * this screen directly on a known URL. onCreate registers the instance as the shared static
 * credits listener and records whether the user was logged in. When a later activity result shows
 * the user has since logged in, fetchCredits runs again with the page to return to. The
 * startActivity and startActivityForResult overloads and finish add slide or fade transitions.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.DuibaDataBean;
import cn.albevex.cityquan.bean.ShareContentWebpage;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.common.ShareDialog;
import cn.albevex.cityquan.data.user.UserFlags;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.duiba.CreditActivity;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DuibaActivity extends CreditActivity implements CreditActivity.CreditsListener {

	/**
	 * Page to reopen after login, set by onLoginClick and consumed once in onActivityResult; null
	 * means fall back to the web view's current URL.
	 */
	private String pendingUrl;
	/**
	 * Login state as last seen by this screen: captured in onCreate and set to true once the
	 * post-login refetch starts, so the refetch runs only on the first change from logged out to
	 * logged in.
	 */
	private boolean loggedIn;

	private ShareDialog shareDialog;

	/**
	 * True only for a non-null URL that begins with one of two fixed host prefixes, one http and
	 * one https; any other scheme, host or null gives false.
	 */
	public static boolean isDuibaUrl(String url) {
		if (url != null) {
			if (url.startsWith("http://www.duiba.com.cn") || url.startsWith("https://www.duiba.com.cn")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the mall from scratch: no web view to load into, no redirect, and a new loading dialog
	 * made and shown by fetchCredits.
	 */
	public static void launch(final Context context) {
		fetchCredits(context, null, null, null);
	}

	// Requests the credits mall login; a passed-in dialog is not shown again here.
	public static void fetchCredits(final Context context, final WebView webView, String redirectUrl, LoadingDialog ld) {
		// With ld null (launch and the post-login refetch) a fresh dialog is made; either way the
		// dialog ends up carrying the dismiss listener set below.
		final LoadingDialog loadingDialog = ld == null ? new LoadingDialog(context) : ld;
		if (ld == null) {
			loadingDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		// The redirect parameter is sent only when there is a page to land on; uid and hash from
		// the current session are always sent.
		if (redirectUrl != null) {
			params.put("redirect", redirectUrl);
		}
		params.put("uid", UserSession.getInstance(context).getUid());
		params.put("hash", UserSession.getInstance(context).getHash());

		HttpRequest request = new HttpRequest<DuibaDataBean>(context, UrlBuilder.buildUrl(
				ApiUrls.duibaAutoLoginUrl(), params), DuibaDataBean.class, new DuibaLoginCallback(context, webView,
				context, loadingDialog));
		// The tag links this request to the dismiss listener: it is the current time in
		// milliseconds as text, so dismissing the dialog cancels the requests filed under it.
		final String tag = String.valueOf(System.currentTimeMillis());
		RequestManager.getInstance(context).addRequest(request, tag);
		loadingDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				RequestManager.getInstance(context).cancelAll(tag);
			}
		});
	}

	public static void startWithUrl(Context context, String url) {
		Intent intent = new Intent(context, DuibaActivity.class);// 积分商城
		intent.putExtra("url", url);
		intent.putExtra("navColor", context.getResources().getString(R.color.common));
		intent.putExtra("titleColor", context.getResources().getString(R.color.white));
		context.startActivity(intent);
		// The flag is set once the launch has been requested; the bar colors travel as string
		// extras read from color resources.
		UserFlags.duibaOpened = true;
	}

	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		// The back view must leave the bar before it can be added again with new layout params,
		// since a view that already has a parent cannot be added a second time.
		navigationBar.removeView(backView);
		backView.setPadding(0, 0, dip2px(this, 10.0F), 0);
		backView.setScaleType(ImageView.ScaleType.CENTER);
		backView.setBackgroundResource(android.R.color.transparent);
		backView.setImageResource(R.drawable.btn_back_selector);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		navigationBar.addView(backView, params);
		// A small 返回 label, 24dp wide and full height, is added after the back button; it carries
		// no placement rules, so RelativeLayout puts it at the left edge.
		TextView backWord = new TextView(this);
		backWord.setText("返回");
		backWord.setTextSize(10);
		backWord.setTextColor(0xFF3399DD);
		backWord.setGravity(Gravity.CENTER);
		navigationBar.addView(backWord, new RelativeLayout.LayoutParams(dip2px(this, 24), RelativeLayout.LayoutParams.MATCH_PARENT));

		titleView.setTextSize(19);
		shareView.setTextSize(17);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This static slot holds one listener at a time. onDestroy clears it while it is still this one.
		CreditActivity.creditsListener = this;

		shareDialog = new ShareDialog(this);
		shareDialog.init();

		loggedIn = UserSession.getInstance(this).isLogin();
	}

	@Override
	protected void onDestroy() {
		if (CreditActivity.creditsListener == this)
			CreditActivity.creditsListener = null;
		shareDialog = null;
		super.onDestroy();
	}

	@Override
	public void onShareClick(WebView view, String url, String imgUrl, String title, String description) {
		String brand = getString(R.string.app_name);
		// Empty title: the app name stands in and a missing description becomes empty text. Title
		// present but no description: share_content is formatted with the app name and the title,
		// e.g. title "Mug" gives share_content filled with (app name, "Mug").
		if (StringUtils.isEmpty(title)) {
			title = brand;
			description = TextUtils.isEmpty(description) ? "" : description;
		} else if (StringUtils.isEmpty(description)) {
			description = String.format(getString(R.string.share_content), brand, title);
		}

		// With no image URL the page is shared with the bundled share icon instead of a remote
		// image.
		ShareContentWebpage content = StringUtils.isEmpty(imgUrl) ? new ShareContentWebpage(title, description, url,
				R.drawable.icon_share) : new ShareContentWebpage(title, description, url, imgUrl);

		shareDialog.setShareContent(content);
		shareDialog.showAt(findViewById(android.R.id.content));
		shareDialog.update();
	}

	@Override
	public void onLoginClick(WebView view, String returnUrl) {
		// Request code 100 is not checked on return; onActivityResult reacts to any result once
		// the session reports a login.
		startActivityForResult(new Intent(this, LoginActivity_.class), 100);
		pendingUrl = returnUrl;
	}

	@Override
	public void onCopyCode(WebView view, String code) {
		if (StringUtils.copyToClipboard(this, code)) {
			ToastUtils.showToast("已复制到剪贴板");
		}
	}

	@Override
	public void onLocalRefresh(WebView view, String url) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the share dialog first; the field is null only after onDestroy.
		if (shareDialog != null) {
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);

		// loggedIn is set before the request, so later results skip this branch. The page given by
		// onLoginClick is reopened, or the web view's current URL when none was saved.
		if (!loggedIn && UserSession.getInstance(this).isLogin()) {
			String url = pendingUrl == null ? webView.getUrl() : pendingUrl;
			pendingUrl = null;
			loggedIn = true;
			fetchCredits(this, webView, url, null);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation must be set right after finish() so it applies to this closing.
		overridePendingTransition(R.anim.fade_scale_none, R.anim.right_out);
	}

	/**
	 * Called after each start: right_in for the incoming screen and fade_scale_none for this one.
	 */
	protected void slideInTransition() {
		overridePendingTransition(R.anim.right_in, R.anim.fade_scale_none);
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		super.startActivity(intent, options);
		slideInTransition();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		slideInTransition();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		slideInTransition();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		slideInTransition();
	}
}
