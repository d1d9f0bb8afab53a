/*
 * Thin wrapper over one private preferences file that stores every value as a string and parses it
 * on read.
 */
package cn.albevex.cityquan.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    private final SharedPreferences prefs;

    private SharedPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cityquan_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        // Returns a new wrapper on each call, and all of them share the same underlying
        // preferences file.
        return new SharedPrefs(context);
    }

    public static long getTimestamp(Context context) {
        // Seconds since the epoch, found by integer division of milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    public void put(String key, Object value) {
        // A null value is passed through as a null string, which the platform treats as removing
        // the key.
        prefs.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public int getInt(String key) {
        try {
            // An absent key reads as "0", and text such as "abc" or an out-of-range number also
            // gives 0.
            return Integer.parseInt(prefs.getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
