// Stand-in for the WeChat SDK's sign-in request (com.tencent.mm.sdk): kept by IWXAPI.sendReq.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
    }
}
