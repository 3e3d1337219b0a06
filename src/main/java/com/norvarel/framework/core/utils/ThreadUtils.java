/*
 * Provides a lazily created singleton that holds one scheduled executor, a static pool built from
 * workQueue and threadFactory, a way to hand tasks to ThreadPool, and a Handler on the main looper
 * for posting UI work. Static members serve directly, and the instance ones are reached through
 * getInstance. Each method first defers to sMethodTrampoline when it is set.
 */
package com.norvarel.framework.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.thread.CustomExecutors;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.thread.ThreadPoolExecutorWrapper;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class ThreadUtils {

    public static MethodTrampoline sMethodTrampoline;
    /**
     * This factory has its own sMethodTrampoline, separate from the outer field, so setting one
     * does not affect the other. Its threads are named "qtt_base_threadutil1",
     * "qtt_base_threadutil2" and so on.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        public static MethodTrampoline sMethodTrampoline;
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            if (sMethodTrampoline != null) {
                TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 905, this, new Object[]{r}, Thread.class);
                if (trampolineResult.handled && !trampolineResult.failed) {
                    return (Thread) trampolineResult.value;
                }
            }
            return new Thread(r, "qtt_base_threadutil" + this.mCount.getAndIncrement());
        }
    };
    /**
     * ThreadPoolExecutor adds threads beyond its core size only when this queue refuses a task.
     * With this capacity the pool runs one thread until that many tasks are waiting.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(1073741823);
    public static final ThreadPoolExecutor threadPool;
    private static ThreadUtils instance;
    private static volatile Handler mainHandler;
    private ScheduledExecutorService scheduledExecutor;

    private ThreadUtils() {
    }

    /**
     * The method is synchronized on the class, so racing first calls still create a single
     * instance.
     */
    public static synchronized ThreadUtils getInstance() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(41, 894, null, new Object[0], ThreadUtils.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (ThreadUtils) trampolineResult.value;
            }
        }
        if (instance == null) {
            instance = new ThreadUtils();
        }
        return instance;
    }

    /**
     * poolSize matters only on the first call. Later calls get the executor already built,
     * whatever size they pass.
     */
    public ScheduledExecutorService getScheduledExecutor(int poolSize) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 898, this, new Object[]{new Integer(poolSize)}, ScheduledExecutorService.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (ScheduledExecutorService) trampolineResult.value;
            }
        }
        synchronized (this) {
            if (this.scheduledExecutor == null) {
                this.scheduledExecutor = CustomExecutors.newScheduledThreadPool(poolSize);
            }
            return this.scheduledExecutor;
        }
    }

    public void execute(Runnable runnable) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 899, this, new Object[]{runnable}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return;
            }
        }
        // Tasks go to the ThreadPool singleton, not to the threadPool field of this class.
        ThreadPool.getInstance().execute(runnable);
    }

    public static Handler getMainHandler() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 902, null, new Object[0], Handler.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (Handler) trampolineResult.value;
            }
        }
        // Threads racing here would each post to the same main looper, so whichever Handler is
        // kept behaves alike.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 903, null, new Object[]{runnable}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return;
            }
        }
        // A null runnable is ignored. post queues the task even when called on the main thread, so
        // it runs later rather than inline.
        if (runnable != null) {
            getMainHandler().post(runnable);
        }
    }

    static {
        // Core size 1, maximum 4, and extra threads idle for one minute before they end.
        threadPool = new ThreadPoolExecutorWrapper(1, 4, 1L, TimeUnit.MINUTES, workQueue, threadFactory);
    }
}
