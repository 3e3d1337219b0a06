/*
 * Builds scheduled pools whose threads carry a numbered name.
 */
package com.norvarel.framework.core.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executors with named threads.
 */
public final class CustomExecutors {

    private CustomExecutors() {
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        // There is one counter per pool, so every new pool numbers from 1 again:
        // qtt_base_scheduled1, qtt_base_scheduled2, and so on.
        AtomicInteger count = new AtomicInteger(1);
        return Executors.newScheduledThreadPool(corePoolSize, r -> new Thread(r, "qtt_base_scheduled" + count.getAndIncrement()));
    }
}
