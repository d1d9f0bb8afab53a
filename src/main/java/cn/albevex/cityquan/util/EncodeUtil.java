package cn.albevex.cityquan.util;

import android.util.Base64;

/**
 * 二进制内容转成可放进参数的文本（Base64，不换行）。
 */
public class EncodeUtil {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
