package com.norvarel.framework.update.callback;

import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.update.model.UpdateDataItem;

/**
 * Results of an UpdateBuilder, all on the main thread.
 */
public interface UpdateCallback {
    /**
     * error is set when the check itself failed.
     */
    void onUpdateResult(boolean needUpgrade, boolean force, UpdateDataItem updateData, String error, boolean isNoWifi);

    void onDownloadSuccess(String path);

    /**
     * resumed: the download had been moved to the background; userAction: the user started it.
     */
    void onDownloadError(Throwable ex, boolean resumed, boolean userAction);

    void onProgress(ProgressUpdateEvent progressEvent);

    void onInstallStart();
}
