package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Stateless singleton; the private constructor keeps INSTANCE the only instance.
 */
public final class IoSchedulerTransformer implements io.reactivex.q {

    public static MethodTrampoline sMethodTrampoline;
    static final io.reactivex.q INSTANCE;

    static {
        MethodBeat.i(940);
        INSTANCE = new IoSchedulerTransformer();
        MethodBeat.o(940);
    }

    private IoSchedulerTransformer() {
    }


    /**
     * Delegates to RxSchedulers.applySchedulers. The trampoline check lets a patch replace the
     * result on each call.
     */
    @Override
    public io.reactivex.p a(io.reactivex.k upstream) {
        MethodBeat.i(939);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(1, 8623, this, new Object[]{upstream}, io.reactivex.p.class);
            if (tr.handled && !tr.passThrough) {
                io.reactivex.p observable = (io.reactivex.p) tr.result;
                MethodBeat.o(939);
                return observable;
            }
        }

        io.reactivex.p observable = RxSchedulers.applySchedulers(upstream);
        MethodBeat.o(939);
        return observable;
    }
}
