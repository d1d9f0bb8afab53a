/*
 * Runs Weibo single sign-on through the Sina SDK and hands a valid OAuth2 token to a
 * TokenListener. login builds the AuthInfo and the callback once, creates a fresh SsoHandler for
 * each attempt, and starts authorisation. The host activity must forward its onActivityResult here
 * so the SDK can finish and call WeiboAuthCallback. Failure, cancellation and SDK exceptions only
 * show toasts and never reach the listener.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.AppConfig;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboLoginHelper {

	public static final String APP_KEY = AppConfig.sinaAppKey;
	private SsoHandler ssoHandler;
	private Oauth2AccessToken accessToken;
	private WeiboAuthCallback weiboAuthCallback;
	private TokenListener loginListener;

	private final Activity activity;
	
	public AuthInfo authInfo;

	public WeiboLoginHelper(Activity activity) {
		super();
		this.activity = activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before login has been called there is no handler, so results are ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	public void login(Activity activity, final TokenListener listener) {
		loginListener = listener;
		if (authInfo == null) {
			// Built with the constructor's activity, while the SsoHandler below uses the activity
			// passed to login; the scope argument is "all".
			authInfo = new AuthInfo(this.activity, APP_KEY, "http://sns.whalecloud.com/sina2/callback",
					"all");
		}
		if (weiboAuthCallback == null) {
			weiboAuthCallback = new WeiboAuthCallback();
		}
		ssoHandler = new SsoHandler(activity, authInfo);
		ssoHandler.authorize(weiboAuthCallback);
	}

	class WeiboAuthCallback implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a valid session reaches the listener; otherwise the auth_fail text is shown,
			// with any returned code appended on a new line.
			if (accessToken.isSessionValid()) {
				loginListener.onTokenReceived(accessToken);
				return;
			} else {
				// 授权失败时，若返回了 code 则附加在提示中
				String code = values.getString("code");
				String errorMsg = activity.getString(R.string.auth_fail);
				if (!TextUtils.isEmpty(code)) {
					errorMsg = errorMsg + "\n -- " + code;
				}
				ToastUtils.showToast( errorMsg);
			}
		}

		@Override
		public void onCancel() {
			ToastUtils.showToast( R.string.auth_cancel);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastUtils.showToast( R.string.auth_fail);
		}

	}

	public interface TokenListener{
		void onTokenReceived(Oauth2AccessToken accessToken);
	}
}
