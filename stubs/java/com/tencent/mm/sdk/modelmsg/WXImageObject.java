// Stand-in for the WeChat SDK's shared picture (com.tencent.mm.sdk).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject {

    public final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
