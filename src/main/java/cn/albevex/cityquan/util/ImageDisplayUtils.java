/*
 * Sets a placeholder image on an ImageView, then fetches the URL through the image loader held by
 * RequestManager, which swaps in the bitmap when it arrives. The same resource serves as both the
 * loading image and the error image.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.widget.ImageView;

import cn.albevex.cityquan.http.RequestManager;

import com.android.volley.toolbox.ImageLoader;

public class ImageDisplayUtils {

    private final Context context;

    private ImageDisplayUtils(Context context) {
        this.context = context;
    }

    /**
     * Builds a new wrapper on every call. No instance is kept between calls.
     */
    public static ImageDisplayUtils getInstance(Context context) {
        return new ImageDisplayUtils(context);
    }

    public void displayImage(ImageView view, String url, int defaultRes) {
        // Set first so the view doesn't keep showing its previous image while the request is
        // pending.
        view.setImageResource(defaultRes);
        RequestManager.getInstance(context).getImageLoader()
                .get(url, ImageLoader.getImageListener(view, defaultRes, defaultRes));
    }
}
