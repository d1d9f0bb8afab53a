/*
 * Small display helpers: dp to pixel conversion, hiding the soft keyboard and reading the app's
 * version name.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating in order to round, so 10 dp at density 2.75 is 27.5 and
        // becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package info cannot be found.
            return "";
        }
    }
}
