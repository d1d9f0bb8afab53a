/*
 * Stores the logged-in user's profile as strings in a private preferences file; login replaces all
 * earlier values and logout wipes them. Every instance reads the same file, so getInstance can
 * create a new one each time without losing state. Getters return an empty string for absent keys,
 * and isLogin and isPhoneBound rely on that.
 */
package cn.albevex.cityquan.data.user;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class UserSession {

    /**
     * Only these keys are copied from the login JSON, and any other field in it is dropped.
     */
    private static final String[] KEYS = {"uid", "hash", "username", "avatar", "sex", "birthday", "phone",
            "reside_dist", "reside_community", "cityname", "can_edit_name", "logintype", "unionid"};

    private final SharedPreferences prefs;

    private UserSession(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static UserSession getInstance(Context context) {
        return new UserSession(context);
    }

    public void login(JSONObject user) {
        // clear on the same editor takes effect before the puts, so a key missing for the new user
        // does not keep the previous user's value.
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (String key : KEYS) {
            // Keys present with a JSON null are skipped rather than stored, and optString turns
            // numbers and booleans into text.
            if (user.has(key) && !user.isNull(key)) {
                editor.putString(key, user.optString(key));
            }
        }
        // apply writes asynchronously, but reads through the same preferences see the new values
        // at once.
        editor.apply();
    }

    public void logout() {
        prefs.edit().clear().apply();
    }

    public boolean isLogin() {
        // Both uid and hash must be non-empty, so a stored uid without a hash still counts as
        // logged out.
        return get("uid").length() > 0 && get("hash").length() > 0;
    }

    public boolean isPhoneBound() {
        // Only checks that phone is non-empty; the content of the value is not examined.
        return get("phone").length() > 0;
    }

    private String get(String key) {
        // The empty-string default means callers never receive null from the getters.
        return prefs.getString(key, "");
    }

    private void set(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getUid() {
        return get("uid");
    }

    public String getHash() {
        return get("hash");
    }

    public String getUsername() {
        return get("username");
    }

    public void setUsername(String username) {
        set("username", username);
    }

    public String getAvatar() {
        return get("avatar");
    }

    public void setAvatar(String avatar) {
        set("avatar", avatar);
    }

    public String getSex() {
        return get("sex");
    }

    public void setSex(String sex) {
        set("sex", sex);
    }

    public String getBirthday() {
        return get("birthday");
    }

    public void setBirthday(String birthday) {
        set("birthday", birthday);
    }

    public String getResideDist() {
        return get("reside_dist");
    }

    public String getResideCommunity() {
        return get("reside_community");
    }

    public void setReside(String dist, String community) {
        // Both keys are written in one editor, so they change together.
        prefs.edit().putString("reside_dist", dist).putString("reside_community", community).apply();
    }

    public void setCityName(String cityName) {
        set("cityname", cityName);
    }

    public String getCanEditName() {
        return get("can_edit_name");
    }

    public void setCanEditName(String canEditName) {
        set("can_edit_name", canEditName);
    }

    public String getLoginType() {
        return get("logintype");
    }

    public String getUnionId() {
        return get("unionid");
    }
}
