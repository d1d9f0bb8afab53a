/*
 * Starts the phone-and-password login when the login button is clicked, after recording the click
 * event.
 */
package cn.albevex.cityquan.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoginSubmitClick implements View.OnClickListener {

    final LoginActivity activity;

    LoginSubmitClick(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.login();
    }
}
