/*
 * Writes log output through android.util.Log under a tag prefixed with "Patch:", filtered by the
 * mutable static logLevel. Each two-argument method delegates to its three-argument form with a
 * null throwable. Each three-argument form logs only when its fixed priority (3 debug, 4 info, 5
 * warn, 6 error) is at least logLevel. The trampoline can take over any of these calls before
 * filtering, and formatMessage as well.
 */
package com.norvarel.qukan.patch;

import android.util.Log;

public class PatchLog {
    /**
     * Starts at 2, which lets every level through, until PatchConfig sets it to 3 or 4; at 5 only
     * warn and error would pass.
     */
    public static int logLevel = 2;
    private static String tag = "andpatch";
    public static MethodTrampoline sMethodTrampoline;

    public PatchLog() {
    }

    public static void debug(String tag, String message) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6632, null, new Object[]{tag, message}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        // Sends a null throwable so both overloads share one filter; the three-argument call may
        // itself be taken over by the trampoline.
        debug(tag, message, (Throwable)null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6633, null, new Object[]{tag, message, throwable}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        // e.g. with logLevel 4, 3 >= 4 is false and the debug line is dropped.
        if (3 >= logLevel) {
            // The Android tag is "Patch:" followed by the caller's tag, and the text first goes
            // through formatMessage.
            Log.d("Patch:" + tag, formatMessage(message), throwable);
        }

    }

    public static void info(String tag, String message) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6635, null, new Object[]{tag, message}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        info(tag, message, (Throwable)null);
    }

    public static void info(String tag, String message, Throwable throwable) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6636, null, new Object[]{tag, message, throwable}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        // Info passes at logLevel 4 or lower, so both levels PatchConfig sets let it through.
        if (4 >= logLevel) {
            Log.i("Patch:" + tag, formatMessage(message), throwable);
        }

    }

    public static void warn(String tag, String message) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6638, null, new Object[]{tag, message}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        warn(tag, message, (Throwable)null);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6639, null, new Object[]{tag, message, throwable}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        if (5 >= logLevel) {
            Log.w("Patch:" + tag, formatMessage(message), throwable);
        }

    }

    public static void error(String tag, String message) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6641, null, new Object[]{tag, message}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        error(tag, message, (Throwable)null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(9, 6642, null, new Object[]{tag, message, throwable}, void.class);
            if (outcome.handled && !outcome.proceed) {
                return;
            }
        }
        // Error has the highest priority here, so it passes for any logLevel up to 6.
        if (6 >= logLevel) {
            Log.e("Patch:" + tag, formatMessage(message), throwable);
        }

    }

    private static String formatMessage(String message) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(10, 6643, null, new Object[]{message}, String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        // Without a trampoline result the message is returned unchanged; every logging method
        // passes its text through here.
        return message;
    }
}
