package com.norvarel.framework.update;

/**
 * What the upgrade prompt asks of the update library once a newer package is known.
 */
public interface Updater {
    /**
     * The user chose "later": nothing more is done for this check.
     */
    void postpone();

    /**
     * The prompt closes while the download goes on; progress moves to a notification.
     */
    void continueInBackground();

    void startDownload();

    /**
     * Installs the verified package, downloading it first when it is not there yet.
     */
    void install();
}
