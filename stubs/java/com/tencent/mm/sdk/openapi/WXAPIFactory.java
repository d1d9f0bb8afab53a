// Stand-in for the WeChat SDK's entry (com.tencent.mm.sdk); no WeChat app is on this device. WeChat counts as
// installed with cityquan.wechat.installed=true; it then answers a sign-in request by starting the app's
// wxapi.WXEntryActivity with the code in cityquan.wechat.code (empty: the user cancelled; unset: refused).

package com.tencent.mm.sdk.openapi;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final String INSTALLED_PROPERTY = "cityquan.wechat.installed";
    public static final String CODE_PROPERTY = "cityquan.wechat.code";

    /**
     * Every request passed to sendReq is kept here, across all handles and never cleared; the SDK
     * factory has no such list.
     */
    public static final List<Object> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return Boolean.parseBoolean(System.getProperty(INSTALLED_PROPERTY));
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Same as the installed check here; the SDK also checks that the installed WeChat
                // supports the API.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(Object req) {
                sentRequests.add(req);
                if (req instanceof SendAuth.Req && isWXAppInstalled()) {
                    final Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                            .putExtra(CODE_PROPERTY, System.getProperty(CODE_PROPERTY));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ActivityThread.currentActivityThread().getInstrumentation().startActivitySync(answer);
                        }
                    });
                }
                return registeredAppId != null && isWXAppInstalled();
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(CODE_PROPERTY)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = intent.getStringExtra(CODE_PROPERTY);
                resp.errCode = resp.code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED
                        : resp.code.isEmpty() ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
