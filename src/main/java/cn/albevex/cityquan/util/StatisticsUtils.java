/*
 * Counts how often each event id is recorded, keeping one integer per id in the private
 * "statistics" preferences file.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StatisticsUtils {

    public static void recordEvent(Context context, String eventId) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("statistics", Context.MODE_PRIVATE);
        // Reads the count, adds one and writes it back, so the first call for an id stores 1.
        // apply() writes in the background.
        prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).apply();
    }
}
