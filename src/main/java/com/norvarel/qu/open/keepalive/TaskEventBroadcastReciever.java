/*
 * Passes each received broadcast intent on to the task reporter that QApp holds.
 */
package com.norvarel.qu.open.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.keepalive.strategy.reporter.ITaskEventReporter;

/**
 * Hands each "com.norvarel.qu.open.keepalive.report.TASK_EVENT" broadcast to the registered task
 * reporter.
 */
public class TaskEventBroadcastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ITaskEventReporter reporter = QApp.getTaskReporter();
        // When no reporter is registered, the event is dropped.
        if (reporter != null) {
            reporter.report(intent);
        }
    }
}
