/*
 * Turns parameter maps into URL query strings and into signed parameter sets. Every path sorts
 * keys with a TreeMap and skips null values, so the same map always yields the same string.
 * buildUploadParams signs the unencoded toSignString form and stores the result under the key
 * sign.
 */
package cn.albevex.cityquan.http;

import cn.albevex.cityquan.common.security.SignHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class UrlBuilder {

    public static String buildUrl(String url, Map<String, ?> params) {
        String query = toQueryString(params);
        if (query.length() == 0) {
            return url;
        }
        // Appends with & when the URL already has a query: list?page=1 plus {size=20} gives
        // list?page=1&size=20.
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    public static String toQueryString(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Keys come out in sorted order, and a null key makes the TreeMap throw.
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
            // Keys and values are joined raw here, without the URL encoding that toQueryString
            // applies.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static Map<String, Object> signParams(Map<String, ?> params) {
        return buildUploadParams(params, 32);
    }

    /**
     * For {b=2, a=1, c=null, sign=old}, keeps a and b as strings, signs the text a=1&b=2 and
     * returns a, b and a fresh sign entry. Passing a null map throws at entrySet.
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
            // URLEncoder uses form encoding, so a space becomes + and & becomes %26.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
