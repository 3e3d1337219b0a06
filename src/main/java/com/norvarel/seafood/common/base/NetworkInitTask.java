/*
 * Runnable that AppInitializer queues on its thread pool. run registers the network-state manager
 * for the held Application by calling AppInitializer.initNetwork, unless the hook handles the call
 * first.
 */
package com.norvarel.seafood.common.base;

import android.app.Application;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 初始化网络相关的配置
 */
public final class NetworkInitTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Kept from construction so that run can pass it on later; the constructor is package-private
     * and is called from scheduleNetworkInit.
     */
    private final Application application;

    NetworkInitTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        MethodBeat.i(655);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8221, this, new Object[0], Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(655);
                return;
            }
        }
        AppInitializer.initNetwork(application);
        MethodBeat.o(655);
    }
}
