package com.norvarel.framework.http.model;

/**
 * A download's state: the temp file it is written to, the target it is copied to, and how far it got.
 */
public class DownloadInfo {
    public String url;
    public String sourcePath;
    public String copiedPath;
    public String targetPath;
    /** Run on the calling thread instead of the io/main schedulers. */
    public boolean direct;
    /** Keep the state for resuming (break point). */
    public boolean needSave;
    public long contentLength;
    public long readLength;
}
