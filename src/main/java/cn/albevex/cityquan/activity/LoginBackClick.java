/*
 * Closes the login screen when the back icon is clicked, after recording the click, without
 * calling setResult.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoginBackClick implements View.OnClickListener {

    final LoginActivity activity;

    LoginBackClick(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.finish();
    }
}
