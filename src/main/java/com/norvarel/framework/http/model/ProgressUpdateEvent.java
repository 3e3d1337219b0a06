/*
 * Carries one progress report of bytes done against a total; the constructor leaves done at false
 * and progress at 0 for the setters or readers to fill.
 */
package com.norvarel.framework.http.model;

/**
 * Download or upload progress, posted on EventBus.
 */
public class ProgressUpdateEvent {
    public long bytes;
    public long total;
    public boolean done;
    public int progress;

    public ProgressUpdateEvent(long bytes, long total) {
        this.bytes = bytes;
        this.total = total;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
