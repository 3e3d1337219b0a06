/*
 * Stand-in for the desugar runtime (not served), which the Android build put in front of Throwable's methods for
 * old devices. Here the throwable does the work itself.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
