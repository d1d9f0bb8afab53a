/*
 * Gives a stable device id. On first use it is created as a random UUID with its dashes removed,
 * which leaves 32 hex characters, and it is stored in SharedPrefs under device_id. Later calls
 * return the stored value, and clearing app data yields a new id.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.data.SharedPrefs;

import java.util.UUID;

public class DeviceInfo {

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public String getDeviceId() {
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        String id = prefs.getString("device_id");
        if (StringUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.put("device_id", id);
        }
        return id;
    }
}
