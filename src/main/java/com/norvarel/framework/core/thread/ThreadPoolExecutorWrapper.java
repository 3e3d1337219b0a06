/*
 * Plain executor subclass whose only addition is reporting a task's uncaught exception through
 * Logger after the task ends.
 */
package com.norvarel.framework.core.thread;

import com.norvarel.platform.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor that logs what a task throws.
 */
public class ThreadPoolExecutorWrapper extends ThreadPoolExecutor {

    public ThreadPoolExecutorWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // t is set only for a task run via execute that threw. A submitted task's exception stays
        // inside its Future.
        if (t != null) {
            Logger.logException(t);
        }
    }
}
