package cn.albevex.cityquan.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

/**
 * 需要登录的网页：已登录时向服务器要登录码，再把带登录码的登录脚本交给网页；未登录时打开登录页，
 * 登录页以 requestCode 返回成功后再登录网页。
 */
public abstract class WebLoginBase {

    protected final Activity activity;
    protected final Fragment fragment;
    protected final WebView webView;
    protected final Object tag;
    protected final int requestCode;
    /**
     * 正在请求登录码
     */
    protected boolean inProgress;

    /**
     * fragment 为 null 时由 webView 所在的 Activity 打开登录页
     */
    protected WebLoginBase(Fragment fragment, WebView webView, Object tag, int requestCode) {
        this.fragment = fragment;
        this.activity = fragment != null ? fragment.getActivity() : (Activity) webView.getContext();
        this.webView = webView;
        this.tag = tag;
        this.requestCode = requestCode;
    }

    protected abstract boolean isLoggedIn();

    /**
     * 已登录且没有进行中的请求时请求登录码
     */
    public abstract void checkLogin();

    protected abstract void requestLoginCode();

    protected abstract void launchLogin();

    protected abstract void showError(String errorMsg);

    protected abstract String buildScript(String loginCode);

    /**
     * 网页需要登录：已登录则登录网页，否则打开登录页
     */
    public void login() {
        if (isLoggedIn()) {
            checkLogin();
        } else {
            launchLogin();
        }
    }

    /**
     * 登录页返回：成功时登录网页。返回 true 表示是本对象发起的请求码。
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
