/*
 * A single shared ObservableTransformer that applies the schedulers from
 * RxSchedulers.applySchedulers to any upstream. The instance is built once in the static
 * initializer. The private constructor keeps it the only one.
 * RxSchedulers.getIoSchedulerTransformer hands it out. Raw types let one instance serve every
 * element type.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class IoSchedulerTransformer implements io.reactivex.ObservableTransformer {

    public static MethodTrampoline sMethodTrampoline;
    static final io.reactivex.ObservableTransformer INSTANCE;

    static {
        MethodBeat.i(940);
        INSTANCE = new IoSchedulerTransformer();
        MethodBeat.o(940);
    }

    private IoSchedulerTransformer() {
    }


    @Override
    public io.reactivex.ObservableSource apply(io.reactivex.Observable upstream) {
        MethodBeat.i(939);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(1, 8623, this, new Object[]{upstream}, io.reactivex.ObservableSource.class);
            if (tr.handled && !tr.passThrough) {
                io.reactivex.ObservableSource observable = (io.reactivex.ObservableSource) tr.result;
                MethodBeat.o(939);
                return observable;
            }
        }

        // Delegates all scheduler choice to RxSchedulers, so changing threads there changes every
        // composed stream.
        io.reactivex.ObservableSource observable = RxSchedulers.applySchedulers(upstream);
        MethodBeat.o(939);
        return observable;
    }
}
