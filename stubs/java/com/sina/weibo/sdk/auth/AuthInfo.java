// Stand-in for the Weibo SDK's app registration (com.sina.weibo.sdk): the stand-in SsoHandler does not use it.

package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
