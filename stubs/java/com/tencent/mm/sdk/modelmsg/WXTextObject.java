// Stand-in for the WeChat SDK's shared text (com.tencent.mm.sdk).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {

    public String text;
}
