package cn.albevex.cityquan.http;

import cn.albevex.cityquan.common.security.SignHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 拼接带查询串的地址，以及签名参数。签名：去掉空值和 sign 后按键名排序，拼成 "k1=v1&k2=v2"（值不编码），
 * 取其 MD5 十六进制串的一段作为 sign 参数。
 */
public class UrlBuilder {

    /**
     * 地址加上查询串（值按 UTF-8 编码，空值略去）。
     */
    public static String buildUrl(String url, Map<String, ?> params) {
        String query = toQueryString(params);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    public static String toQueryString(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    public static String toSignString(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 参数（空值略去，值转成字符串）加上完整 MD5 的 sign。
     */
    public static Map<String, Object> signParams(Map<String, ?> params) {
        return buildUploadParams(params, 32);
    }

    /**
     * 参数（空值略去，值转成字符串）加上 MD5 前 signLength 位的 sign。
     */
    public static Map<String, Object> buildUploadParams(Map<String, ?> params, int signLength) {
        Map<String, Object> signed = new TreeMap<String, Object>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                signed.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        signed.put("sign", SignHelper.sign(toSignString(signed), 0, signLength));
        return signed;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
