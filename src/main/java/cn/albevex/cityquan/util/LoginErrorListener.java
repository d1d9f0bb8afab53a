/*
 * Forwards a Volley network error for the login-code request to WebLoginHandler.onLoginFailed,
 * passing the error's message, which may be null.
 */
package cn.albevex.cityquan.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {

    final WebLoginHandler owner;

    LoginErrorListener(WebLoginHandler webLoginHandler) {
        this.owner = webLoginHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.onLoginFailed(error.getMessage());
    }
}
