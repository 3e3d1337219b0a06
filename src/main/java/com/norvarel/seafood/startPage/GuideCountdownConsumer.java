/*
 * Adapts an RxJava Consumer to GuideFragment. Each value emitted to accept is cast to Long and
 * handed to onCountdownTick, together with the start seconds, total seconds and NewerWelfare fixed
 * at construction. A non-null static trampoline is consulted first and can replace that call
 * entirely.
 */
package com.norvarel.seafood.startPage;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

/**
 * Receives countdown ticks for the guide page.
 */
public final class GuideCountdownConsumer implements Consumer {
    /**
     * Static hook shared by all instances; while it is null, accept always runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;
    /**
     * GuideFragment receives each tick together with the values captured below.
     */
    private final GuideFragment fragment;
    private final int startSeconds;
    private final int totalSeconds;
    private final NewerWelfare welfare;

    GuideCountdownConsumer(GuideFragment fragment, int startSeconds, int totalSeconds, NewerWelfare welfare) {
        this.fragment = fragment;
        this.startSeconds = startSeconds;
        this.totalSeconds = totalSeconds;
        this.welfare = welfare;
    }

    @Override
    public void accept(Object object) throws Exception {
        MethodBeat.i(1692);
        MethodTrampoline trampoline = GuideCountdownConsumer.sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 9362, this, new Object[]{object}, void.class);
            // The original body is skipped only when the patch reports it handled the call and did
            // not ask for the original; MethodBeat.o is still called before returning so the entry
            // and exit marks stay paired.
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1692);
                return;
            }
        }
        // The cast requires the upstream to emit Long values; any other type throws
        // ClassCastException out of accept.
        fragment.onCountdownTick(startSeconds, totalSeconds, welfare, (Long) object);
        MethodBeat.o(1692);
    }
}
