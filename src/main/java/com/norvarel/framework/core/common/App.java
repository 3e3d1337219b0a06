/*
 * Holds the process-wide Application instance and small helpers around it: a main-thread Handler,
 * the current process name, running work when a message queue goes idle, and a debug flag.
 * attachBaseContext records the startup time, creates the main-looper Handler and stores the
 * instance, so uiHandler returns null until the framework has called it. When no instance was
 * stored, get falls back to an Application found through ApplicationResolver. Every method first
 * hands its arguments to sMethodTrampoline when one is set, and returns that call's result instead
 * of running its own body when the result is handled and not marked proceed.
 */
package com.norvarel.framework.core.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 这里获取到Application的实例，它将随着APP的销毁而销毁
 */
public class App extends Application {
    public static final String TAG = "QuKan";
    /**
     * Checked at the start of each method; while it is null, every method runs only its own body.
     */
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Stays -1 until attachBaseContext runs; then it holds SystemClock.elapsedRealtime(), which is
     * milliseconds since boot, not wall-clock time.
     */
    public long startupTime = -1;
    /**
     * Set at the end of attachBaseContext, so it is still null before the framework attaches the
     * context, and also when attachBaseContext is intercepted.
     */
    private static App instance;
    private Handler mainHandler;

    @Override
    public void attachBaseContext(Context base) {
        if (sMethodTrampoline != null) {
            // The integer arguments are passed unchanged to the trampoline along with this and the
            // base context. The method returns early only when the result is handled and proceed
            // is false, so a handled result with proceed true still runs the code below.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 205, this, new Object[]{base}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return;
            }
        }
        startupTime = SystemClock.elapsedRealtime();
        mainHandler = new Handler(Looper.getMainLooper());
        super.attachBaseContext(base);
        // Assigned only after super.attachBaseContext has stored the base context.
        instance = this;
    }

    @Override
    public void onCreate() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 206, this, new Object[0], Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return;
            }
        }
        super.onCreate();
    }

    public static Application get() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 207, null, new Object[0], Application.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return (Application) trampolineResult.result;
            }
        }
        // Falls back to the separately cached application field, which setApplicationContext may
        // fill earlier. The resolver is asked only while that field is null, so a null from it is
        // retried on the next call.
        if (instance == null) {
            if (App.application == null) {
                App.application = ApplicationResolver.resolveApplication();
            }
            return App.application;
        }
        return instance;
    }

    public static void setApplicationContext(Application context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 208, null, new Object[]{context}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return;
            }
        }
        // Affects get only while instance is null; once attachBaseContext has stored instance, get
        // returns that and ignores this value.
        App.application = context;
    }

    public Handler uiHandler() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 209, this, new Object[0], Handler.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return (Handler) trampolineResult.result;
            }
        }
        // Null if attachBaseContext never ran on this object.
        return mainHandler;
    }

    public static String getProcessName(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 210, null, new Object[]{context}, String.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return (String) trampolineResult.result;
            }
        }
        // The name is cached in the static processName, so after the first non-empty lookup
        // neither /proc nor ActivityManager is consulted again.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = readProcessNameFromProc();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // Reached only when /proc gave null or empty text. If both sources fail, an empty string
        // is returned and processName is left empty, so the next call retries.
        processName = getProcessNameFromSystem(context);
        return !TextUtils.isEmpty(processName) ? processName : "";
    }

    public static String getProcessNameFromSystem(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 211, null, new Object[]{context}, String.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return (String) trampolineResult.result;
            }
        }
        ActivityManager systemService = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> infos = systemService.getRunningAppProcesses();
        // Matches on the pid of the calling process; returns null when no running process entry
        // carries that pid.
        for (int i = 0; i < infos.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = infos.get(i);
            if (pid == process.pid) {
                return process.processName;
            }
        }
        return null;
    }

    private static String processName;

    private static String readProcessNameFromProc() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(10, 212, null, new Object[0], String.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return (String) trampolineResult.result;
            }
        }
        BufferedReader cmdlineReader = null;
        try {
            // Reads /proc/<pid>/cmdline for this process, using only its first line. trim also
            // drops the NUL characters that end each argument in cmdline, because code point 0 is
            // below space.
            File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            cmdlineReader = new BufferedReader(new FileReader(cmdlineFile));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            // Any read failure, such as a missing file, is printed, and the method returns null
            // after the reader is closed.
            e.printStackTrace();
        } finally {
            try {
                if (null != cmdlineReader) {
                    cmdlineReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void runUiIdleMessage(final Runnable runnable) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 213, null, new Object[]{runnable}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return;
            }
        }
        // Both checks throw before anything is queued: one for a null runnable, one for a caller
        // not on the main thread.
        if (runnable == null)
            throw new NullPointerException("runnable Must be unNUll!");
        if (Looper.getMainLooper() != Looper.myLooper())
            throw new IllegalStateException("Must be running on ui thread!");
        // From API 23 the main looper's queue is fetched through Looper.getQueue. Below that
        // Looper.myQueue is used, which is the same queue because the check above guarantees the
        // caller runs on the main looper.
        if (Build.VERSION.SDK_INT >= 23) {
            Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static MethodTrampoline sMethodTrampoline;

                /**
                 * 当MessageQueue为空时，它会阻塞，直到再次执行时，则执行任务
                 *
                 * @return false ， 执行一次后移除，
                 * true ，每次Looper空闲时都执行
                 */
                @Override
                public boolean queueIdle() {
                    if (sMethodTrampoline != null) {
                        TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 217, this, new Object[0], Boolean.TYPE);
                        if (trampolineResult.handled && !trampolineResult.proceed) {
                            return (boolean) trampolineResult.result;
                        }
                    }
                    runnable.run();
                    // Returning false removes the idle handler after this single run, so the
                    // runnable runs once, the first time the queue goes idle.
                    return false;
                }
            });
        } else {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static MethodTrampoline sMethodTrampoline;

                /**
                 * 当MessageQueue为空时，它会阻塞，直到再次执行时，则执行任务
                 *
                 * @return false ， 执行一次后移除，
                 * true ，每次Looper空闲时都执行
                 */
                @Override
                public boolean queueIdle() {
                    if (sMethodTrampoline != null) {
                        TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 218, this, new Object[0], Boolean.TYPE);
                        if (trampolineResult.handled && !trampolineResult.proceed) {
                            return (boolean) trampolineResult.result;
                        }
                    }
                    runnable.run();
                    return false;
                }
            });
        }
    }

    public static void runIdleMessage(final Runnable runnable) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 214, null, new Object[]{runnable}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return;
            }
        }
        if (runnable == null)
            throw new NullPointerException("runnable Must be unNUll!");
        // On a thread with a looper, the runnable is queued as a one-shot idle handler on that
        // thread's own queue. Other threads fall back to posting it to the main looper after 1 ms,
        // so it then runs on the main thread rather than the caller's.
        if (Looper.myLooper() != null) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static MethodTrampoline sMethodTrampoline;

                /**
                 * 当MessageQueue为空时，它会阻塞，直到再次执行时，则执行任务
                 *
                 * @return false ， 执行一次后移除，
                 * true ，每次Looper空闲时都执行
                 */
                @Override
                public boolean queueIdle() {
                    if (sMethodTrampoline != null) {
                        TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 219, this, new Object[0], Boolean.TYPE);
                        if (trampolineResult.handled && !trampolineResult.proceed) {
                            return (boolean) trampolineResult.result;
                        }
                    }
                    runnable.run();
                    return false;
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void run() {
                    if (sMethodTrampoline != null) {
                        TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 220, this, new Object[0], Void.TYPE);
                        if (trampolineResult.handled && !trampolineResult.proceed) {
                            return;
                        }
                    }
                    runnable.run();
                }
            }, 1);
        }
    }

    /**
     * Set through debug(boolean) and read through isDebug; being public, it can also be assigned
     * directly.
     */
    public static boolean debug = false;

    public static void debug(boolean d) {
        if (sMethodTrampoline != null) {
            // The boolean is boxed so it can travel in the Object[] argument array.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 215, null, new Object[]{new Boolean(d)}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return;
            }
        }
        debug = d;
    }

    public static boolean isDebug() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 216, null, new Object[0], Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return (boolean) trampolineResult.result;
            }
        }
        return debug;
    }

    /**
     * Filled by setApplicationContext, or lazily by get through ApplicationResolver; consulted
     * only while instance is null.
     */
    private static Application application;
}
