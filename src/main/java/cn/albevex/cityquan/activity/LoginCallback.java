/*
 * Receives the JSON reply of every login request. A non-null user object goes to onLoginSuccess.
 * onFinish dismisses the loading dialog after the base class's own handling, whether or not the
 * request succeeded.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.http.CityUpdateCallback;

import org.json.JSONObject;

class LoginCallback extends CityUpdateCallback<JSONObject> {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String url, JSONObject user) {
        super.onSuccess(url, user);
        if (user != null) {
            activity.onLoginSuccess(user);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.loadDialog.dismiss();
    }
}
