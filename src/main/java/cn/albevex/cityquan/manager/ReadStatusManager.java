/*
 * Remembers which items have been read as boolean flags keyed by tid in the read_status preference
 * file, which is looked up through the application context on every call.
 */
package cn.albevex.cityquan.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.albevex.cityquan.app.MyApplication;

public class ReadStatusManager {

    private static ReadStatusManager instance;

    public static ReadStatusManager getInstance() {
        if (instance == null) {
            instance = new ReadStatusManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("read_status", Context.MODE_PRIVATE);
    }

    public boolean isRead(String tid) {
        // A null tid always counts as unread, and so does any tid that was never marked.
        return tid != null && prefs().getBoolean(tid, false);
    }

    public void setRead(String tid) {
        if (tid != null) {
            // apply writes to disk asynchronously, but isRead sees the new value at once through
            // the same in-memory preferences.
            prefs().edit().putBoolean(tid, true).apply();
        }
    }
}
