package com.norvarel.qukan.ui.imageloader.options;

/**
 * The end of one image load.
 */
public interface ImageLoadCallback {

    void onLoadSuccess();

    void onLoadFailed(String localPath);
}
