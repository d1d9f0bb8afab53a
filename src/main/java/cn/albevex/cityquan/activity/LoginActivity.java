/*
 * Signs the user in by phone and password, or through WeChat or Weibo. Each path ends in a signed
 * request whose JSON reply goes to LoginCallback. The third-party paths return through the
 * ShareCallback and TokenListener callbacks, which hand the tokens to loginWith. On success
 * onLoginSuccess stores the user in UserSession, posts two EventBus notifications and finishes
 * with RESULT_OK. LoginActivity_ binds the views and click handlers.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.widget.EditText;

import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.WeChatShare;
import cn.albevex.cityquan.util.WeiboLoginHelper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends SwipeActivity implements WeChatShare.ShareCallback, WeiboLoginHelper.TokenListener {

    EditText phoneEdit;
    EditText passwordEdit;
    WeiboLoginHelper weiboLoginHelper;

    void login() {
        // The phone is trimmed but the password is sent exactly as typed, because trimming would
        // change a password that starts or ends with spaces.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        loadDialog.show();
        loadDialog.setMessage("登录中");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        addRequest(new HttpRequest<JSONObject>(this, ApiUrls.mloginUrl, UrlBuilder.signParams(params),
                JSONObject.class, new LoginCallback(this)));
    }

    void loginWeixin() {
        // Built first with this activity as the callback that later receives onUserInfo. The auth
        // request is sent only when WeChat is available; otherwise nothing happens.
        new WeChatShare(this, this);
        if (WeChatShare.checkWxAvailable()) {
            WeChatShare.sendAuthRequest();
        }
    }

    @Override
    public void onUserInfo(String result, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userinfo", result);
        params.put("access_token", accessToken);
        loginWith(ApiUrls.weixinLoginUrl, params);
    }

    void loginWeibo() {
        // Kept in a field because the Weibo result comes back through onActivityResult, which has
        // to be forwarded to this helper.
        weiboLoginHelper = new WeiboLoginHelper(this);
        weiboLoginHelper.login(this, this);
    }

    @Override
    public void onTokenReceived(Oauth2AccessToken accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", accessToken.getToken());
        params.put("uid", accessToken.getUid());
        loginWith(ApiUrls.weiboLoginUrl, params);
    }

    private void loginWith(String url, Map<String, Object> params) {
        loadDialog.show();
        addRequest(new HttpRequest<JSONObject>(this, url, UrlBuilder.signParams(params), JSONObject.class,
                new LoginCallback(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null unless a Weibo login has been started.
        if (weiboLoginHelper != null) {
            weiboLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    void onLoginSuccess(JSONObject user) {
        UserSession.getInstance(this).login(user);
        EventBusHelper.postEvent10();
        EventBusHelper.postEvent11(null);
        setResult(RESULT_OK);
        finish();
    }
}
