/*
 * Installs one eagerly built instance as the process-wide uncaught-exception handler. On a crash
 * it gathers the app version and the Build fields into a map and writes them, with the stack
 * trace, to a per-day log file under the app's external files directory. It then passes the
 * exception to the handler that was installed before, or kills the process if there was none. init
 * must run first, because it stores the Application used for both the package lookup and the
 * output path. Every method first checks the trampoline, and MethodBeat.o is called before each
 * return so it pairs with the entry call.
 */
package com.norvarel.seafood.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Built in the static initializer, so it exists before any getInstance call and getInstance
     * never creates one.
     */
    private static CrashHandler instance;
    /**
     * Shared by file names and header lines; its first ten characters are the year-month-day part
     * that getCrashFileName keeps.
     */
    private static DateFormat dateFormat;

    private Application application;
    /**
     * The handler in place before init, delegated to so the platform's normal crash handling still
     * runs after the log is written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Appended to the external files directory path, so it keeps both slashes: one separates the
     * directory and the other precedes the file name.
     */
    private String crashDir;
    /**
     * Filled on every crash and never cleared, so keys from earlier calls stay and equal keys are
     * overwritten.
     */
    private Map<String, String> deviceInfo;

    static {
        MethodBeat.i(909);
        instance = new CrashHandler();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        MethodBeat.o(909);
    }

    private CrashHandler() {
        MethodBeat.i(901);
        crashDir = "/crash/";
        deviceInfo = new HashMap<>();
        MethodBeat.o(901);
    }

    public static synchronized CrashHandler getInstance() {
        MethodBeat.i(902);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(41, 8529, null, new Object[0], CrashHandler.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                CrashHandler patched = (CrashHandler) trampolineResult.result;
                MethodBeat.o(902);
                return patched;
            }
        }
        CrashHandler handler = instance;
        MethodBeat.o(902);
        return handler;
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        MethodBeat.i(903);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8530, this, new Object[]{application}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(903);
                return;
            }
        }
        this.application = application;
        // The previous default must be read before this object is installed; in the reverse order
        // this object would store itself and uncaughtException would then call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        MethodBeat.o(903);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        MethodBeat.i(904);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8531, this, new Object[]{thread, ex}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(904);
                return;
            }
        }
        // handleException's own body returns false in both branches, so the previous handler runs
        // whenever one exists; only when none was captured, or a trampoline returns true, is the
        // process killed and exited with status 1.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        MethodBeat.o(904);
    }

    private boolean handleException(Throwable ex) {
        MethodBeat.i(905);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8532, this, new Object[]{ex}, boolean.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                boolean booleanValue = (Boolean) trampolineResult.result;
                MethodBeat.o(905);
                return booleanValue;
            }
        }
        if (ex == null) {
            MethodBeat.o(905);
            return false;
        }
        // Device info is collected before saving, because saveCrashInfo only reads the map.
        collectDeviceInfo(application);
        saveCrashInfo(ex);
        MethodBeat.o(905);
        return false;
    }


    private void collectDeviceInfo(Context ctx) {
        MethodBeat.i(906);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8533, this, new Object[]{ctx}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(906);
                return;
            }
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            // Only a missing package is caught, and the two version entries are then simply absent
            // from the map.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = (pi.versionName == null) ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reads every field declared by Build through reflection and stores its toString; a field
        // that cannot be read or holds null throws and is skipped without stopping the loop.
        Field[] buildFields = Build.class.getDeclaredFields();
        for (Field field : buildFields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
        MethodBeat.o(906);
    }


    private String saveCrashInfo(Throwable ex) {
        MethodBeat.i(907);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8534, this, new Object[]{ex}, String.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                String patched = (String) trampolineResult.result;
                MethodBeat.o(907);
                return patched;
            }
        }
        // Device entries come first, one key=value per line, in the HashMap's unspecified
        // iteration order.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);

        // Each cause in the chain is also printed as its own full trace after the top-level one.
        for (Throwable th = ex.getCause(); th != null; th = th.getCause()) {
            th.printStackTrace(pw);
        }

        pw.close();
        String result = writer.toString();
        sb.append(result).append("\n");
        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            fileName = getCrashFileName(timestamp);
            // The header goes at the very front, ahead of the device entries: the formatted time,
            // two spaces, "stamp:" and the raw milliseconds.
            sb.insert(0, formatDate(timestamp) + "  stamp:" + timestamp + "\n");
            String destPath = application.getExternalFilesDir(null) + crashDir;
            File dir = new File(destPath);

            if (!dir.exists()) {
                // The result of mkdirs is not checked; if it fails, the FileOutputStream
                // constructor throws and the catch below handles it.
                dir.mkdirs();
            }

            // Opened in append mode, so every crash on the same day adds to one file instead of
            // replacing it.
            FileOutputStream fos = new FileOutputStream(destPath + fileName, true);
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("seafood", "an error occured while writing file...", e);
            MethodBeat.o(907);
            return null;
        }
        MethodBeat.o(907);
        return fileName;
    }

    public static String getCrashFileName(long timestamp) {
        MethodBeat.i(908);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8535, null, new Object[]{timestamp}, String.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                String patched = (String) trampolineResult.result;
                MethodBeat.o(908);
                return patched;
            }
        }
        // Keeps only the first ten characters of the yyyy-MM-dd-HH-mm-ss pattern, giving a name of
        // the form crash-yyyy-MM-dd.log.
        String fileName = "crash-" + formatDate(timestamp).substring(0, 10) + ".log";
        MethodBeat.o(908);
        return fileName;
    }

    private static String formatDate(long timestamp) {
        // SimpleDateFormat holds mutable state while formatting, so the shared instance is locked
        // to serialize callers on different threads.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(timestamp));
        }
    }
}
