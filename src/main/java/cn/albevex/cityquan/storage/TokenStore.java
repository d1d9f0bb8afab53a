/*
 * Stores login token fields as strings in the wechat_token preference file. Every getInstance call
 * makes a new object, but all of them share the same file through the application context, and
 * each save is its own asynchronous apply.
 */
package cn.albevex.cityquan.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {

    private final SharedPreferences prefs;

    private TokenStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wechat_token", Context.MODE_PRIVATE);
    }

    public static TokenStore getInstance(Context context) {
        return new TokenStore(context);
    }

    public void saveAccessToken(String accessToken) {
        // Saving the access token also stamps auth_time in whole seconds, so 1,234,567 ms is
        // stored as 1234.
        prefs.edit().putString("access_token", accessToken)
                .putString("auth_time", String.valueOf(System.currentTimeMillis() / 1000)).apply();
    }

    public void saveOpenId(String openId) {
        prefs.edit().putString("openid", openId).apply();
    }

    public void saveExpiresIn(String expiresIn) {
        prefs.edit().putString("expires_in", expiresIn).apply();
    }

    public void saveRefreshToken(String refreshToken) {
        prefs.edit().putString("refresh_token", refreshToken).apply();
    }

    public void saveUnionId(String unionId) {
        prefs.edit().putString("unionid", unionId).apply();
    }

    public void saveAuthTime() {
        prefs.edit().putString("auth_time", String.valueOf(System.currentTimeMillis() / 1000)).apply();
    }

    public String getAuthTime() {
        // Returns an empty string when no token or time stamp was ever saved.
        return prefs.getString("auth_time", "");
    }
}
