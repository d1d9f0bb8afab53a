/*
 * Handles the reply to the WeChat request that trades an auth code for tokens. It closes the
 * shared loading dialog and copies the token fields from the JSON reply into WeChatShare's static
 * fields. It then saves them through TokenStore and starts the user-info request. All state passes
 * through WeChatShare statics, so a WeChatShare instance must exist first to set the context and
 * dialog read here.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.storage.TokenStore;
import cn.albevex.cityquan.http.CityUpdateCallback;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

final class AccessTokenCallback extends CityUpdateCallback<String> {


    AccessTokenCallback(Context context) {
        super(context);
    }

    @Override
    protected void onSuccess(String requestTag, String response) {
        // A body that fails to parse leaves result as an empty object. Then access_token and
        // openid both read as null and the error branch runs. optString without a fallback gives
        // an empty string for expires_in, refresh_token and scope when they are missing.
        WeChatShare.loadingDialog.dismiss();
        JSONObject result = new JSONObject();

        if (response != null  && !response.isEmpty() ) {
            try {
                result = NBSJSONObjectInstrumentation.init(response);
            } catch (JSONException e) {
            }
            WeChatShare.accessToken = result.optString("access_token", null);
            WeChatShare.expiresIn = result.optString("expires_in");
            WeChatShare.refreshToken = result.optString("refresh_token");
            WeChatShare.openId = result.optString("openid", null);
            WeChatShare.scope = result.optString("scope");
            // Both values are required because requestUserInfo sends access_token and openid as
            // query parameters.
            if (WeChatShare.accessToken != null && WeChatShare.openId != null) {
                TokenStore tokenStore = TokenStore.getInstance(WeChatShare.context);
                tokenStore.saveAccessToken(WeChatShare.accessToken);
                tokenStore.saveOpenId(WeChatShare.openId);
                tokenStore.saveExpiresIn(WeChatShare.expiresIn);
                tokenStore.saveRefreshToken(WeChatShare.refreshToken);
                WeChatShare.requestUserInfo();
            } else {
                try {
                    result.optInt("errcode");
                    // Shows the server's errmsg, or the fixed fallback text when the reply has
                    // none.
                    ToastUtils.showToast(result.optString("errmsg", "授权失败"));
                } catch (Exception e) {
                }
            }
        }

        // Runs for every reply, including an empty body that skipped all of the steps above.
        super.onSuccess(requestTag, response);
    }

    @Override
    public void onError() {

        super.onError();

    }
}
