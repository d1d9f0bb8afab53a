/*
 * Produces lowercase hex MD5 digests of UTF-8 text, and slices of those digests.
 */
package cn.albevex.cityquan.common.security;

import java.security.MessageDigest;

public class SignHelper {

    public static String sign(String content, int begin, int end) {
        // Slices the 32-character hex digest; for example, begin 0 and end 8 keep the first eight
        // characters, and an end beyond 32 throws.
        return md5(content).substring(begin, end);
    }

    public static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte non-negative, so it prints as exactly two hex
                // digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked failures are rethrown as an unchecked exception, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }
}
