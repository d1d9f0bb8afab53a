/*
 * Persists objects as Gson JSON text, one file per key, under cache_json in the app's private
 * files directory. The draft methods use the same store with keys built by draftKey.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.bean.DraftPostsBean;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CacheKeyUtils {

    private final File dir;

    private CacheKeyUtils(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "cache_json");
    }

    public static CacheKeyUtils getInstance(Context context) {
        return new CacheKeyUtils(context);
    }

    public void save(String key, Object value) {
        // The directory is created on each save in case it was removed, and a write failure is
        // only printed.
        dir.mkdirs();
        try {
            // The key is used directly as a file name, so it must not contain path separators.
            Files.write(new File(dir, key).toPath(), new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String readString(String key) {
        File file = new File(dir, key);
        try {
            // Returns null for both a missing file and a read error, so callers cannot tell the
            // two apart.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String draftKey(String fid, String uid) {
        // fid 12 and uid 34 give draft_posts_12_34.
        return "draft_posts_" + fid + "_" + uid;
    }

    public void saveDraft(String key, DraftPostsBean draft) {
        save(key, draft);
    }

    public String getDraft(String key) {
        return readString(key);
    }

    public void removeDraft(String key) {
        new File(dir, key).delete();
    }
}
