/*
 * A base RxJava observer that prints errors and ignores completion, leaving onNext to subclasses.
 * Both callbacks can be replaced through sMethodTrampoline.
 */
package com.norvarel.seafood.privacy;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public abstract class SilentErrorObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onError(Throwable e) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9007, (Object) this, new Object[]{e}, Void.TYPE);
            if (invoke.supported && !invoke.passThrough) {
                return;
            }
        }
        // Only the stack trace is printed; the error isn't rethrown, so a failed stream ends
        // without reaching any other handler.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        // There is no default action: unless the trampoline takes over, completion is ignored.
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9008, (Object) this, new Object[0], Void.TYPE);
            if (invoke.supported && !invoke.passThrough) {
                return;
            }
        }
    }
}
