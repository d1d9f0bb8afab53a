/*
 * Reads the screen width in pixels and resolves dimension resources to whole pixels, both from the
 * context's resources.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDimensionPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
