package cn.albevex.cityquan.activity;

import android.widget.EditText;

import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.EventBusHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号和密码登录（mloginUrl）。成功后保存会话，以 RESULT_OK 回到打开它的页面。
 */
public class LoginActivity extends SwipeActivity {

    EditText phoneEdit;
    EditText passwordEdit;

    /**
     * 提交手机号和密码（签名），服务器的错误消息由 CityUpdateCallback 提示
     */
    void login() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        loadDialog.show();
        loadDialog.setMessage("登录中");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        addRequest(new HttpRequest<JSONObject>(this, ApiUrls.mloginUrl, UrlBuilder.signParams(params),
                JSONObject.class, new LoginCallback(this)));
    }

    /**
     * 保存会话，通知我的圈子刷新（事件 10），返回 RESULT_OK
     */
    void onLoginSuccess(JSONObject user) {
        UserSession.getInstance(this).login(user);
        EventBusHelper.postEvent10();
        setResult(RESULT_OK);
        finish();
    }
}
