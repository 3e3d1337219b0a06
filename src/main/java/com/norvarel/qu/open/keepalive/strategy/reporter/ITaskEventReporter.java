package com.norvarel.qu.open.keepalive.strategy.reporter;

import android.content.Intent;

/**
 * Reports the task events broadcast to the keep-alive part (QApp.registerTaskReporter).
 */
public interface ITaskEventReporter {
    void report(Intent event);
}
