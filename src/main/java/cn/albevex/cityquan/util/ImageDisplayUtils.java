package cn.albevex.cityquan.util;

import android.content.Context;
import android.widget.ImageView;

import cn.albevex.cityquan.http.RequestManager;

import com.android.volley.toolbox.ImageLoader;

/**
 * 把网络图片显示到普通 ImageView（加载中和失败时显示默认图），用应用的图片加载器。
 */
public class ImageDisplayUtils {

    private final Context context;

    private ImageDisplayUtils(Context context) {
        this.context = context;
    }

    public static ImageDisplayUtils getInstance(Context context) {
        return new ImageDisplayUtils(context);
    }

    public void displayImage(ImageView view, String url, int defaultRes) {
        view.setImageResource(defaultRes);
        RequestManager.getInstance(context).getImageLoader()
                .get(url, ImageLoader.getImageListener(view, defaultRes, defaultRes));
    }
}
