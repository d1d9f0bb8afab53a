package cn.albevex.cityquan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 行为统计：按事件名累计次数，保存在设备上（SharedPreferences "statistics"）。
 */
public class StatisticsUtils {

    public static void recordEvent(Context context, String eventId) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("statistics", Context.MODE_PRIVATE);
        prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).apply();
    }
}
