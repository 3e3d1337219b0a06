/*
 * Singleton Runnable that TimerConfigTask posts with ThreadUtils.runOnMainThread to call
 * TimerConfigTask.initImageLoader, which preloads the double-reward timer image. A set
 * sMethodTrampoline reporting handled without callOriginal skips the preload.
 */
package com.norvarel.seafood.common.start;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ImageLoaderInitTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Single shared instance built in the static block; the private constructor allows no other.
     */
    static final Runnable INSTANCE;

    static {
        MethodBeat.i(798);
        INSTANCE = new ImageLoaderInitTask();
        MethodBeat.o(798);
    }

    private ImageLoaderInitTask (){
    }

    @Override
    public void run () {
        MethodBeat.i(797);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8422, this, new Object[0], void.class);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(797);
                return;
            }
        }
        TimerConfigTask.initImageLoader();
        MethodBeat.o(797);
    }
}
