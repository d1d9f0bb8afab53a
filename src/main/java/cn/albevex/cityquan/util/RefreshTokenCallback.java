/*
 * Handles the reply to WeChat's refresh-token request the same way the access-token callback does.
 * The difference is that the renewed values stay only in WeChatShare's static fields and are not
 * written to TokenStore before the user-info request starts.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.http.CityUpdateCallback;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

final class RefreshTokenCallback extends CityUpdateCallback<String> {
    RefreshTokenCallback(Context context) {
        super(context);
    }

    @Override
    public void onError() {
        // Closes the dialog shown by refreshAccessToken before the base class handles the failure.
        WeChatShare.loadingDialog.dismiss();

        super.onError();
    }

    @Override
    protected void onSuccess(String requestTag, String response) {
        WeChatShare.loadingDialog.dismiss();
        if (response != null  && !response.isEmpty() ) {
            JSONObject result = new JSONObject();
            try {
                // Any exception is swallowed and leaves an empty object. The access_token and
                // openid checks below then fail and send control to the error toast.
                result = NBSJSONObjectInstrumentation.init(response);
            } catch (Exception e) {
            }
            WeChatShare.accessToken = result.optString("access_token", null);
            WeChatShare.expiresIn = result.optString("expires_in");
            WeChatShare.refreshToken = result.optString("refresh_token");
            WeChatShare.openId = result.optString("openid", null);
            WeChatShare.scope = result.optString("scope");
            if (WeChatShare.accessToken != null && WeChatShare.openId != null) {
                WeChatShare.requestUserInfo();
            } else {
                try {
                    result.optInt("errcode");
                    ToastUtils.showToast(result.optString("errmsg", "授权失败"));
                } catch (Exception e) {
                }
            }
        }
        super.onSuccess(requestTag, response);
    }
}
