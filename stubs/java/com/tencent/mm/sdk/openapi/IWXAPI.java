// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk): see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(Object req);
}
