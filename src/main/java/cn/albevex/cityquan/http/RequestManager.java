/*
 * Holds one process-wide Volley queue and image loader. getInstance builds or reuses the
 * singleton, addRequest and cancelAll tag requests and route them through the shared queue, and
 * getImageLoader hands out a loader backed by the in-memory BitmapCache. The queue uses NoCache,
 * so only decoded bitmaps are kept in memory and raw responses are never cached.
 */
package cn.albevex.cityquan.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

public class RequestManager {

    private static RequestManager instance;

    private final Context appContext;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private RequestManager(Context appContext) {
        this.appContext = appContext;
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public static synchronized RequestManager getInstance(Context context) {
        // Prefers the application context so the singleton does not hold on to an Activity, and
        // falls back to the given context when that is null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance. The old queue is stopped first so
        // its dispatcher threads do not keep running beside the new ones.
        if (instance == null || instance.appContext != app) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new RequestManager(app);
        }
        return instance;
    }

    public void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    /**
     * Volley's RequestQueue.cancelAll rejects a null tag, so a null tag is treated as nothing to
     * cancel.
     */
    public void cancelAll(Object tag) {
        if (tag != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            // The cache budget is one sixteenth of the heap limit, in bytes. With a 256 MB heap
            // that is 16 MB, which holds about two 1080x1920 ARGB_8888 bitmaps of 8,294,400 bytes
            // each.
            super((int) (Runtime.getRuntime().maxMemory() / 16));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Measured in bytes so that entries match the byte budget set in the constructor.
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
