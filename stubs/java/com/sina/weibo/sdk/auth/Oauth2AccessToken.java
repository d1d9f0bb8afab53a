// Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk): read from the answer's Bundle that
// SsoHandler hands on.

package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String token;
    private final String uid;
    private final long expiresAt;

    private Oauth2AccessToken(String token, String uid, long expiresAt) {
        this.token = token;
        this.uid = uid;
        this.expiresAt = expiresAt;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
        }
        return new Oauth2AccessToken(values.getString("access_token"), values.getString("uid"),
                System.currentTimeMillis() + expiresIn * 1000);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
