/*
 * Turns a Unix timestamp in seconds, given as text, into a relative label (just now, minutes,
 * hours or days ago). From seven days on, it returns a yyyy-MM-dd date instead.
 */
package cn.albevex.cityquan.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatTime(String seconds) {
        long time;
        try {
            // A null or non-numeric value throws here. The catch then returns the input unchanged,
            // or "" for null.
            time = Long.parseLong(seconds.trim());
        } catch (RuntimeException e) {
            return seconds == null ? "" : seconds;
        }
        // For example, a time 7200 s in the past gives a diff of 7200, which lands in the hour
        // branch as 2 hours ago. A future time gives a negative diff and so the just-now label.
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 7) {
            return diff / 86400 + "天前";
        }
        // Formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
    }
}
