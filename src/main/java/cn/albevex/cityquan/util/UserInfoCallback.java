/*
 * Receives WeChat's user-profile reply and closes the shared loading dialog. It copies the profile
 * fields into WeChatShare's statics. When the reply identifies the user, it also stores the union
 * id and hands the raw reply plus the current access token to the ShareCallback given to
 * WeChatShare's constructor.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.storage.TokenStore;
import cn.albevex.cityquan.http.CityUpdateCallback;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 获取用户信息的回调
 */
final class UserInfoCallback extends CityUpdateCallback<String> {
    UserInfoCallback(Context context) {
        super(context);
    }

    @Override
    public void onError() {
        WeChatShare.loadingDialog.dismiss();
        super.onError();
    }

    @Override
    protected void onSuccess(String requestTag, String response) {
        WeChatShare.loadingDialog.dismiss();
        if (response != null && !response.isEmpty()) {
            JSONObject result = new JSONObject();
            try {
                result = NBSJSONObjectInstrumentation.init(response);
            } catch (Exception e) {
            }
            // openId is overwritten here, so a reply without openid clears the value the token
            // callback set. sex falls back to 0 and the other string fields to empty when absent.
            WeChatShare.openId = result.optString("openid", null);
            WeChatShare.unionId = result.optString("unionid", null);
            WeChatShare.nickname = result.optString("nickname");
            WeChatShare.sex = result.optInt("sex");
            WeChatShare.language = result.optString("language");
            WeChatShare.city = result.optString("city");
            WeChatShare.province = result.optString("province");
            WeChatShare.country = result.optString("country");
            WeChatShare.headImgUrl = result.optString("headimgurl");
            // The listener runs only when unionid and openid are both present. A reply missing
            // either ends the login chain with no callback, apart from the base-class handling
            // below.
            if (WeChatShare.unionId != null && WeChatShare.openId != null) {
                TokenStore tokenStore = TokenStore.getInstance(WeChatShare.context);
                tokenStore.saveUnionId(WeChatShare.unionId);

                if (WeChatShare.callback != null){
                    WeChatShare.callback.onUserInfo(response, WeChatShare.accessToken);
                }

            }
        }

        super.onSuccess(requestTag, response);
    }
}
