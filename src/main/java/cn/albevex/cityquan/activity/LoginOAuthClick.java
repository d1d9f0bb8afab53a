/*
 * Shared handler for the two third-party login buttons: the WeChat button id starts loginWeixin,
 * and any other view it is attached to starts the Weibo login.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import cn.albevex.cityquan.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoginOAuthClick implements View.OnClickListener {

    final LoginActivity activity;

    LoginOAuthClick(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.btn_weixin) {
            activity.loginWeixin();
        } else {
            activity.loginWeibo();
        }
    }
}
