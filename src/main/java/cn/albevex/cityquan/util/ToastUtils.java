/*
 * Shows short toasts through the application context, so callers need no Context. A missing
 * application context or empty text shows nothing.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.widget.Toast;

import cn.albevex.cityquan.app.MyApplication;

public class ToastUtils {

    public static void showToast(String text) {
        Context context = MyApplication.getAppContext();
        if (context != null && !StringUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the string with the app context and then goes through the text overload, so an
     * empty string resource also shows nothing.
     */
    public static void showToast(int resId) {
        Context context = MyApplication.getAppContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }
}
