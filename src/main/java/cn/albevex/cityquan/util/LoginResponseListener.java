/*
 * Parses the login-code response for WebLoginHandler and sends it to evaluateLoginCode or
 * onLoginFailed.
 */
package cn.albevex.cityquan.util;

import cn.albevex.cityquan.R;

import com.android.volley.Response;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<String> {

    final WebLoginHandler owner;

    LoginResponseListener(WebLoginHandler webLoginHandler) {
        this.owner = webLoginHandler;
    }

    @Override
    public void onResponse(String response) {
        handleLoginResponse(response);
    }

    public void handleLoginResponse(String response) {
        // A null response is ignored, and neither owner callback runs.
        if (response != null) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(response);
                String code = json.getString("code");
                // Expects a body such as {"code":"200","result":{"code":...}}; getString also
                // returns "200" for a numeric 200, so either form reaches evaluateLoginCode.
                if ("200".equals(code)) {
                    JSONObject result = json.getJSONObject("result");
                    String loginCode = result.getString("code");
                    owner.evaluateLoginCode(loginCode);
                } else {
                    // Any other code reports the server's msg field.
                    String msg = json.getString("msg");
                    owner.onLoginFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON and a missing code, result or msg key all end here with the
                // generic server_error string.
                owner.onLoginFailed(owner.activity.getString(R.string.server_error));
            }
        }
    }
}
