package com.norvarel.qukan.ui.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import com.norvarel.qukan.app.HostMap;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches images through the app's OkHttp client and keeps the decoded bitmaps in memory.
 */
public class ImageLoaderManager {

    public interface Callback {
        void onResult(Bitmap bitmap);
    }

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostMap()).build();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /**
     * The client (interceptors, DNS) that later loads go through.
     */
    public void setOkHttpBuilder(OkHttpClient.Builder builder) {
        this.client = builder.addInterceptor(new HostMap()).build();
    }

    /**
     * Blocking; a bitmap no larger than about twice width x height when both are above 0, else
     * full size; null when the url fails.
     */
    public Bitmap load(String url, int width, int height) {
        String key = url + "@" + width + "x" + height;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Loads in the background; the callback, if any, gets the bitmap (or null) on the main thread.
     */
    public void loadAsync(final String url, final int width, final int height, final Callback callback) {
        executor.execute(() -> {
            final Bitmap bitmap = load(url, width, height);
            if (callback != null) {
                mainHandler.post(() -> callback.onResult(bitmap));
            }
        });
    }
}
