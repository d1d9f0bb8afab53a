/*
 * Base for logging a user in on behalf of a WebView page. login checks an existing login, or
 * otherwise launches the login screen. The result comes back through onActivityResult, which
 * checks again on success. evaluateLoginCode turns a received code into the subclass's buildScript
 * result and loads it into the WebView, and onLoginFailed shows the error instead. Both outcome
 * methods clear inProgress; this class never sets it.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

public abstract class WebLoginBase {

    protected final Activity activity;
    protected final Fragment fragment;
    protected final WebView webView;
    protected final Object tag;
    protected final int requestCode;

    protected boolean inProgress;

    protected WebLoginBase(Fragment fragment, WebView webView, Object tag, int requestCode) {
        this.fragment = fragment;
        // With no fragment, the WebView's context must be an Activity, or the cast fails.
        this.activity = fragment != null ? fragment.getActivity() : (Activity) webView.getContext();
        this.webView = webView;
        this.tag = tag;
        this.requestCode = requestCode;
    }

    protected abstract boolean isLoggedIn();

    public abstract void checkLogin();

    protected abstract void requestLoginCode();

    protected abstract void launchLogin();

    protected abstract void showError(String errorMsg);

    protected abstract String buildScript(String loginCode);

    public void login() {
        if (isLoggedIn()) {
            checkLogin();
        } else {
            launchLogin();
        }
    }

    /**
     * Returns true whenever the request code is this helper's, whether or not the login succeeded,
     * so the caller knows the result was handled. Only RESULT_OK triggers checkLogin.
     */
    public boolean onActivityResult(int requestCode, int resultCode) {
        if (requestCode != this.requestCode) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            checkLogin();
        }
        return true;
    }

    public void evaluateLoginCode(String loginCode) {
        inProgress = false;
        webView.loadUrl(buildScript(loginCode));
    }

    public void onLoginFailed(String errorMsg) {
        inProgress = false;
        showError(errorMsg);
    }
}
