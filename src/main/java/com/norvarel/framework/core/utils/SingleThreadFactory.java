/*
 * Creates threads named "qtt_base_singleThread" plus a counter, at priority 5, unless an installed
 * sMethodTrampoline supplies the thread. The constructor is package-private and keeps a
 * ThreadUtils reference that newThread does not read.
 */
package com.norvarel.framework.core.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SingleThreadFactory implements ThreadFactory {
    public static MethodTrampoline sMethodTrampoline;
    final ThreadUtils threadUtils;
    private final AtomicInteger mCount;

    SingleThreadFactory(ThreadUtils threadUtils) {
        this.threadUtils = threadUtils;
        // The counter starts at 1 and getAndIncrement is atomic, so concurrent calls get distinct
        // names ending 1, 2, 3 and so on.
        this.mCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable r) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 904, this, new Object[]{r}, Thread.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (Thread) trampolineResult.value;
            }
        }
        Thread thread = new Thread(r, "qtt_base_singleThread" + this.mCount.getAndIncrement());
        // 5 is Thread.NORM_PRIORITY.
        thread.setPriority(5);
        return thread;
    }
}
