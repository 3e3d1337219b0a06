/*
 * Eager singleton wrapping one logging executor that all execute calls share.
 */
package com.norvarel.framework.core.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background executor.
 */
public final class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();
    private final ThreadPoolExecutor executor;

    private ThreadPool() {
        AtomicInteger count = new AtomicInteger(1);
        // Core and max are both 4 and the queue is unbounded, so a fifth concurrent task waits in
        // the queue rather than getting a thread.
        executor = new ThreadPoolExecutorWrapper(4, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                r -> new Thread(r, "qtt_base_pool" + count.getAndIncrement()));
        // Core threads also end after 60 idle seconds.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
