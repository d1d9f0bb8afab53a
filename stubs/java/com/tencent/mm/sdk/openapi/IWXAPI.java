// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk): see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(Object req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
