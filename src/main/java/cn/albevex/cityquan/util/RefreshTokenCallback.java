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
        WeChatShare.loadingDialog.dismiss();

        super.onError();
    }

    @Override
    protected void onSuccess(String requestTag, String response) {

        if (response != null  && !response.isEmpty() ) {
            JSONObject result = null;
            try {
                result = NBSJSONObjectInstrumentation.init(response);
                WeChatShare.accessToken = result.optString("access_token");
                WeChatShare.expiresIn = result.optString("expires_in");
                WeChatShare.refreshToken = result.optString("refresh_token");
                WeChatShare.openId = result.optString("openid");
                WeChatShare.scope = result.optString("scope");
            } catch (Exception e) {
            }
            if (WeChatShare.accessToken != null && WeChatShare.openId != null) {
                WeChatShare.requestUserInfo();
            } else {
                try {
                    result.optInt("errcode");
                    ToastUtils.showToast(result.optString("invalid code"));
                } catch (Exception e) {
                }
            }
        }
        super.onSuccess(requestTag, response);
    }
}
