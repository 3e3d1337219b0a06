/*
 * Thin wrapper over Android Log that writes only while App.debug is true, with methods per level.
 * Single-argument overloads forward to their two-argument sibling with a fixed default tag, and
 * error(Throwable) logs only the throwable's message under that tag. Each method first offers the
 * call to the static trampoline, so a forwarded call passes the trampoline twice, once in each
 * overload, and either pass can suppress the log.
 */
package com.norvarel.framework.core.log;

import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class Logger {

    /**
     * While null, every method runs its normal body.
     */
    public static MethodTrampoline sMethodTrampoline;

    public static void debug(String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 256, null, new Object[]{msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        // Forwarding instead of calling Log directly keeps the App.debug check in one place per
        // level.
        Logger.debug("QuKan", msg);
    }

    public static void debug(String tag,String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 257, null, new Object[]{tag, msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        // When debug is off the call does nothing, so the caller still builds the message but it
        // is never written.
        if(App.debug){
            Log.d(tag, msg);
        }
    }

    //------------------------verbose------------------------

    public static void verbose(String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 258, null, new Object[]{msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        // Goes through the two-argument verbose form, which applies the debug gate.
        Logger.verbose("QuKan", msg);
    }

    public static void verbose(String tag,String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 259, null, new Object[]{tag, msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        if(App.debug){
            Log.v(tag, msg);
        }
    }

    //------------------------info------------------------

    public static void info(String tag,String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 261, null, new Object[]{tag, msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        // info has only this tagged form, so callers must supply a tag.
        if(App.debug){
            Log.i(tag, msg);
        }
    }

    //------------------------warn------------------------

    public static void warn(String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 262, null, new Object[]{msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        // Uses the same default tag as the debug and verbose forms.
        Logger.warn("QuKan", msg);
    }

    public static void warn(String tag,String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 263, null, new Object[]{tag, msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        if(App.debug){
            Log.w(tag, msg);
        }
    }

    //------------------------error------------------------

    public static void error(String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 264, null, new Object[]{msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        Logger.error("QuKan", msg);
    }

    public static void error(String tag,String msg){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 265, null, new Object[]{tag, msg}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        if(App.debug){
            // The error level is gated by App.debug too, so errors are also dropped while it is
            // false.
            Log.e(tag, msg);
        }
    }

    public static void error(Throwable throwable){
        if (Logger.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Logger.sMethodTrampoline.invoke(9, 266, null, new Object[]{throwable}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        // String.valueOf turns a null message into the text "null"; only the message is logged,
        // not the stack trace.
        Logger.error("QuKan", String.valueOf(throwable.getMessage()));
    }

}
