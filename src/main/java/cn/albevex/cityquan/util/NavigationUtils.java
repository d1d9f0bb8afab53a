/*
 * Sends broadcasts that stay inside this app. setPackage limits delivery to receivers in the
 * sender's own package, and the two constants are the actions used.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.content.Intent;

public class NavigationUtils {

    public static final String LOGOUT = "cn.albevex.cityquan.action.LOGOUT";
    public static final String CITY_CHANGED = "cn.albevex.cityquan.action.CITY_CHANGED";

    public static void broadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
