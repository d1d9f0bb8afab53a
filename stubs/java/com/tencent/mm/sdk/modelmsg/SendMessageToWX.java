// Stand-in for the WeChat SDK's share request (com.tencent.mm.sdk): kept by IWXAPI.sendReq.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
