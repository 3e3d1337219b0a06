package com.norvarel.framework.update.exception;

/**
 * The downloaded package does not have the md5 the update check announced.
 */
public class DownloadFileMd5CheckException extends Exception {
    public DownloadFileMd5CheckException(String message) {
        super(message);
    }
}
