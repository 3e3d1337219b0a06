/*
 * Stands for the code inside the dex of the demo_multidex patch that the backend replacement serves
 * (stubs/backend/patches): on a device it comes from that dex, prepended to the app's PathClassLoader; on the JVM,
 * which can't open a dex, that loader finds it on the class path through its parent.
 */
package com.norvarel.qukan.instant;

import android.app.Application;

/** The patch's entry method, run with the Application once the dex is in; it keeps what it was given. */
public class PatchLauncher {
    public static Application launchedWith;

    public static void launch(Application application) {
        launchedWith = application;
    }
}
