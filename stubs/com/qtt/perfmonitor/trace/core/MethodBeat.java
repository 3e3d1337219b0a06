/*
 * Stand-in for the maker's performance monitor SDK (not served): the method-trace marks that its build inserted
 * into the app's methods. The trace is not collected here, so each mark does nothing and the code runs on.
 */
package com.qtt.perfmonitor.trace.core;

import android.app.Activity;

public final class MethodBeat {

    private MethodBeat() {
    }

    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }

    public static void at(Activity activity, boolean hasFocus) {
    }
}
