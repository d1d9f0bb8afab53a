// Stand-in for the WeChat SDK's shared message (com.tencent.mm.sdk): a WXTextObject, WXImageObject or
// WXWebpageObject with title, description and thumbnail.

package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
