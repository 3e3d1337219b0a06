/*
 * Supplies RxJava thread switching for observables. applySchedulers does the switching.
 * getIoSchedulerTransformer returns the shared IoSchedulerTransformer, whose apply calls back into
 * applySchedulers, for use with compose.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Subscription and disposal both run on Schedulers.io(), and downstream events arrive on the
     * Android main thread, so observers may touch views. This method has no trampoline check of
     * its own.
     */
    static final io.reactivex.ObservableSource applySchedulers(io.reactivex.Observable observable) {
        MethodBeat.i(938);

        io.reactivex.Observable observable2 = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        MethodBeat.o(938);
        return observable2;
    }

    /**
     * Returns the same raw instance for every T; that is sound only because the transformer
     * changes threads, not element types.
     */
    public static <T> io.reactivex.ObservableTransformer<T, T> getIoSchedulerTransformer() {
        MethodBeat.i(937);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8621, null, new Object[0], io.reactivex.ObservableTransformer.class);
            if (tr.handled && !tr.passThrough) {
                io.reactivex.ObservableTransformer observableTransformer = (io.reactivex.ObservableTransformer) tr.result;
                MethodBeat.o(937);
                return observableTransformer;
            }
        }

        // The singleton is created once in IoSchedulerTransformer's static initializer, so
        // repeated calls allocate nothing.
        io.reactivex.ObservableTransformer observableTransformer = IoSchedulerTransformer.INSTANCE;
        MethodBeat.o(937);
        return observableTransformer;
    }
}
