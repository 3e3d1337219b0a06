package com.norvarel.qukan.ui.imageloader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvarel.qukan.ui.imageloader.ImageLoaderManager;
import com.norvarel.qukan.ui.imageloader.options.ImageLoadCallback;
import com.norvarel.qukan.ui.imageloader.options.ImageOptions;

/**
 * An ImageView that shows the image of a url: the placeholder (by default a light grey) while it
 * loads, the error image (the same) when it fails.
 */
public class NetworkImageView extends ImageView {

    private Drawable placeHolder = new ColorDrawable(Color.LTGRAY);
    private final ImageOptions options = new ImageOptions();
    private ImageLoadCallback loadListener;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A drawable or colour resource shown while loading and on failure.
     */
    public NetworkImageView setPlaceHolderAndError(int resId) {
        placeHolder = ContextCompat.getDrawable(getContext(), resId);
        return this;
    }

    /**
     * No placeholder: the view keeps what it shows until the image arrives.
     */
    public NetworkImageView noDefaultLoadImage() {
        placeHolder = null;
        return this;
    }

    /**
     * The size the image is decoded for.
     */
    public NetworkImageView setImageWidthAndHeight(int width, int height) {
        options.setWidth(width).setHeight(height);
        return this;
    }

    public NetworkImageView setImageLoadListener(ImageLoadCallback listener) {
        loadListener = listener;
        return this;
    }

    public NetworkImageView setImage(int resId) {
        options.setUrl(null);
        setImageResource(resId);
        return this;
    }

    public NetworkImageView setImage(final String url) {
        options.setUrl(url);
        if (placeHolder != null) {
            setImageDrawable(placeHolder);
        }
        final ImageLoadCallback listener = loadListener;
        ImageLoaderManager.getInstance().loadAsync(url, options.getWidth(), options.getHeight(), bitmap -> {
            // A later setImage wins.
            if (url != options.getUrl()) {
                return;
            }
            if (bitmap != null) {
                setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            } else {
                if (placeHolder != null) {
                    setImageDrawable(placeHolder);
                }
                if (listener != null) {
                    listener.onLoadFailed(url);
                }
            }
        });
        return this;
    }
}
