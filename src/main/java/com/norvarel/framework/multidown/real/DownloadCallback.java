package com.norvarel.framework.multidown.real;

/**
 * Callbacks of a DownloadTask, all on its download thread.
 */
public interface DownloadCallback {
    void onStart(String url);

    void onProgress(long bytesWritten, long totalSize);

    void onSuccess(String path);

    void onFail(Throwable e);
}
