/*
 * Image sizing helpers. loadThumbnail reads the bounds first, picks a sample size with
 * computeSampleSize, then decodes and optionally crops the image, and compress turns a bitmap into
 * JPEG bytes.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

public class DensityUtils {

    public static int getContentWidth(Activity activity, int marginDp) {
        return ScreenUtils.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, marginDp);
    }

    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lower is the smallest factor that keeps the pixel count within maxNumOfPixels; -1 means
        // no limit.
        int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upper is the largest factor that keeps both sides at least minSideLength; -1 means no
        // limit.
        int upper = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // As called from loadThumbnail, a 4000x3000 image with minSideLength 500 and no pixel
        // limit gives lower 1 and upper min(8, 6) = 6, so initial is 6. An image smaller than 500
        // gives upper 0, which is below lower, so initial is 1.
        int initial = upper < lower ? lower : (maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lower : upper));
        if (initial <= 8) {
            int size = 1;
            // Up to 8, the factor is rounded up to a power of two, so 6 becomes 8.
            while (size < initial) {
                size <<= 1;
            }
            return size;
        }
        // Above 8, the factor is rounded up to a multiple of 8, so 12 becomes 16.
        return (initial + 7) / 8 * 8;
    }

    public static Bitmap loadThumbnail(String path, int width, int height, boolean crop) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Non-positive sizes mean the file could not be decoded, so null is returned.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = computeSampleSize(opts, Math.min(width, height), -1);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // Cropping centres the image and scales it to exactly width by height through
        // ThumbnailUtils.
        return bitmap != null && crop ? ThumbnailUtils.extractThumbnail(bitmap, width, height) : bitmap;
    }

    public static byte[] compress(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (recycle) {
            // The bitmap is recycled after compression, so the caller must not use it again.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
