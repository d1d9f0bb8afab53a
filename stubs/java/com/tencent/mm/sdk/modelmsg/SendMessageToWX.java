// Stand-in for the WeChat SDK's share request (com.tencent.mm.sdk): kept by IWXAPI.sendReq.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        /** Scenes: a chat with friends, or the moments timeline. */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
