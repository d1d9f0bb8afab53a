// Stand-in for the WeChat SDK's entry (com.tencent.mm.sdk); no WeChat app is on this device.

package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final String INSTALLED_PROPERTY = "cityquan.wechat.installed";

    public static final List<Object> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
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
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(Object req) {
                sentRequests.add(req);
                return registeredAppId != null && isWXAppInstalled();
            }
        };
    }
}
