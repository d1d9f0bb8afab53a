/*
 * Logs a signed-in app user into a web page. checkLogin limits how often attempts are made, and
 * requestLoginCode sends a signed token request whose replies go to LoginResponseListener or
 * LoginErrorListener. buildScript turns the returned login code into a JavaScript call for the
 * WebView. The flow state (inProgress, activity, fragment, tag, requestCode) comes from
 * WebLoginBase, while launchLogin and showError supply the login screen and the error toast.
 */
package cn.albevex.cityquan.util;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.common.security.SignHelper;
import cn.albevex.cityquan.data.SharedPrefs;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.TextRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.data.user.UserSession;

import java.util.HashMap;

public class WebLoginHandler extends WebLoginBase {
    private long lastRetryTime;
    private int retryCount = 0;
    /**
     * Together with the window check in checkLogin, this allows at most three requests per window;
     * see the trace there.
     */
    private static int MAX_RETRY = 3;

    public WebLoginHandler(Fragment fragment, Object tag, WebView webView) {
        this(fragment, tag, webView, 136);
    }

    public WebLoginHandler(Fragment fragment, Object tag, WebView webView, int requestCode) {
        super(fragment, webView, tag, requestCode);
        lastRetryTime = SharedPrefs.getTimestamp(webView.getContext());
    }

    @Override
    protected boolean isLoggedIn() {
        return UserSession.getInstance(activity).isLogin();
    }

    @Override
    public void checkLogin() {
        if (isLoggedIn() && !inProgress) {
            long currentTime = SharedPrefs.getTimestamp(webView.getContext());
            // The window is measured from lastRetryTime, which moves only on reset, not from the
            // latest call. Trace within one window after construction: successive calls give
            // retryCount 1, 2 and 3 and send, while the fourth gives 4 and is skipped. retryCount
            // keeps growing until a call arrives 120 or more timestamp units later, which resets
            // it to 0 and sends.
            if (currentTime - lastRetryTime < 120) { // 距上次计时不足120时累加重试次数，否则重新计时
                retryCount++;
            } else {
                retryCount = 0;
                lastRetryTime = currentTime;
            }
            if (retryCount <= MAX_RETRY) {
                // Set before sending so that further checkLogin calls are ignored while this
                // request is outstanding.
                inProgress = true;
                requestLoginCode();
            }
        }
    }

    @Override
    protected void requestLoginCode() {
        UserSession session = UserSession.getInstance(activity);

        HashMap<String, Object> params = new HashMap<>();
        params.put("hash", session.getHash());
        params.put("uid", session.getUid());
        params.put("key", "android");
        params.put("ver", DisplayUtil.getVersionName(activity));
        params.put("deviceid", DeviceInfo.getInstance(activity).getDeviceId());

        // The signature is computed over the parameters before sign itself is added, so the signed
        // string excludes it; any parameter put after this line would not be signed.
        String sign = SignHelper.sign(UrlBuilder.toSignString(params), 1, 9);
        params.put("sign", sign);

        String url = UrlBuilder.buildUrl(ApiUrls.getTokenUrl, params);
        TextRequest request = new TextRequest(url, new LoginResponseListener(this), new LoginErrorListener(this));
        RequestManager.getInstance(activity).addRequest(request, tag);
    }

    @Override
    protected void launchLogin() {
        Intent loginIntent = new Intent(activity, LoginActivity_.class);
        // Starting through the fragment sends the result to the fragment's onActivityResult with
        // requestCode; otherwise the activity receives it.
        if (fragment != null) {
            fragment.startActivityForResult(loginIntent, requestCode);
        } else {
            activity.startActivityForResult(loginIntent, requestCode);
        }
    }

    @Override
    protected void showError(String errorMsg) {
        ToastUtils.showToast( errorMsg);
    }

    @Override
    protected String buildScript(String loginCode) {
        // loginCode is inserted as a quoted JavaScript string and platformId unquoted, e.g. code
        // abc and id 5 give javascript:loginForMmqCode('abc',5);.
        return String.format("javascript:loginForMmqCode('%s',%s);", loginCode, AppConfig.platformId);
    }
}
