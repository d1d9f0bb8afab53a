/*
 * Reads and writes the single login_tip_flag string through the app's SharedPrefs wrapper,
 * fetching SharedPrefs with the given context on each call.
 */
package cn.albevex.cityquan.storage;

import android.content.Context;

import cn.albevex.cityquan.data.SharedPrefs;

public class PreferenceStore {

    private static final String LOGIN_TIP_FLAG = "login_tip_flag";

    public static String getLoginTipFlag(Context context) {
        return SharedPrefs.getInstance(context).getString(LOGIN_TIP_FLAG);
    }

    public static void setLoginTipFlag(Context context, String flag) {
        SharedPrefs.getInstance(context).put(LOGIN_TIP_FLAG, flag);
    }
}
