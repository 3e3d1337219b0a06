package com.norvarel.qukan.ui.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One image request: ImageLoader.with(context).load(url) then preload() or getBitmap().
 */
public class ImageLoader {

    private String url;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Fetches the image into the memory cache in the background.
     */
    public void preload() {
        ImageLoaderManager.getInstance().loadAsync(url, 0, 0, null);
    }

    /**
     * Blocking, so not on the main thread; null when the url fails.
     */
    public Bitmap getBitmap() {
        return ImageLoaderManager.getInstance().load(url, 0, 0);
    }
}
