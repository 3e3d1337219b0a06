/*
 * Stand-in for the cpc ad SDK's (com.elvenor.advlib, not served) factory: it hands out ad requests, which fetch
 * their ads on the factory's one worker thread, until it is terminated.
 */
package com.elvenor.advlib.core;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ICliFactory {
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile boolean terminated;

    public ICliFactory(Application application) {
    }

    /** A new request, or null once the factory is terminated. */
    public AdRequest getADRequest_3() {
        return terminated ? null : new AdRequest(this);
    }

    public void terminate() {
        terminated = true;
        worker.shutdownNow();
    }
}
