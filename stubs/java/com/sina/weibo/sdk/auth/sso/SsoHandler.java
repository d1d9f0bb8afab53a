// Stand-in for the Weibo SDK's sign-in (com.sina.weibo.sdk); there is no Weibo app or page here.

package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public static final String TOKEN_PROPERTY = "cityquan.weibo.token";
    public static final String UID_PROPERTY = "cityquan.weibo.uid";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = System.getProperty(TOKEN_PROPERTY);
                if (token == null) {
                    listener.onWeiboException(new WeiboException("微博登录不可用"));
                } else if (token.isEmpty()) {
                    listener.onCancel();
                } else {
                    Bundle values = new Bundle();
                    values.putString("access_token", token);
                    values.putString("uid", System.getProperty(UID_PROPERTY, ""));
                    values.putString("expires_in", "86400");
                    listener.onComplete(values);
                }
            }
        });
    }

    /**
     * Empty in this stub, unlike the SDK, where it passes the sign-in activity's result on to the
     * listener that was given to authorize.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
