/*
 * Collects RxJava Disposables into one lazily created CompositeDisposable, so a single clear call
 * disposes everything added so far.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 持有 Disposable， 做统一管理
 */
public class DisposableHolder {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Null until the first add; protected so subclasses can reach it.
     */
    protected CompositeDisposable disposables;


    public void add(Disposable disposable) {
        MethodBeat.i(899);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8526, this, new Object[]{disposable}, void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(899);
                return;
            }
        }
        // Created on demand, so a holder that never receives a disposable never allocates the
        // composite.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
        MethodBeat.o(899);
    }

    public void clear() {
        MethodBeat.i(900);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8528, this, new Object[0], void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(900);
                return;
            }
        }
        // A clear before any add finds null and does nothing; otherwise CompositeDisposable.clear
        // disposes each held item but leaves the container usable for later adds.
        if (disposables != null) {
            disposables.clear();
        }
        MethodBeat.o(900);
    }
}
