/*
 * Wraps android.util.Log behind static switches: a debug flag that gates debug, verbose and info
 * output, and a default tag for calls that give none. Error output ignores the flag.
 */
package com.norvarel.platform.log;

import android.util.Log;

/**
 * The app-wide tagged logger: debug output only once init or setDebug switched it on; errors always.
 */
public final class Logger {

    /**
     * False until init or setDebug runs, so debug, verbose and info messages are dropped before
     * then.
     */
    private static boolean sDebug;
    private static String sTag = "Logger";

    private Logger() {
    }

    public static void init(boolean debug, String tag) {
        sDebug = debug;
        sTag = tag;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * Uses the default tag, which is "Logger" until init sets another.
     */
    public static void log(String msg) {
        d(sTag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String msg) {
        d(sTag, msg);
    }

    public static void debug(String msg) {
        d(sTag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (sDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(sTag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(Throwable throwable) {
        logException(throwable);
    }

    public static void logException(Throwable throwable) {
        // Always logs, under the default tag, with the throwable's stack trace attached.
        Log.e(sTag, String.valueOf(throwable), throwable);
    }
}
