package com.norvarel.qukan.ui.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.norvarel.qukan.ui.imageloader.options.ImageOptions;

/**
 * One image request: ImageLoader.with(context).load(url) then preload() or getBitmap().
 */
public class ImageLoader {

    private final ImageOptions options = new ImageOptions();

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        options.setUrl(url);
        return this;
    }

    /**
     * Fetches the image into the memory cache in the background.
     */
    public void preload() {
        ImageLoaderManager.getInstance().loadAsync(options.getUrl(), options.getWidth(), options.getHeight(), null);
    }

    /**
     * Blocking, so not on the main thread; null when the url fails.
     */
    public Bitmap getBitmap() {
        return ImageLoaderManager.getInstance().load(options.getUrl(), options.getWidth(), options.getHeight());
    }
}
