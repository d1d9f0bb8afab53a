/*
 * Null-or-empty checks for strings and collections, plus copying plain text to the system
 * clipboard.
 */
package cn.albevex.cityquan.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Collection;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Gives the same result as isListNotEmpty.
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return !isListEmpty(list);
    }

    /**
     * Returns false without touching the clipboard when the service is unavailable or the text is
     * null. An empty string is still copied.
     */
    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
