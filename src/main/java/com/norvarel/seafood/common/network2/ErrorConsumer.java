/*
 * Stateless singleton RxJava error consumer that RetrofitClient installs as the global handler in
 * non-debug builds. It passes each error to RetrofitClient.logUndeliverable unless a trampoline
 * handles the call first.
 */
package com.norvarel.seafood.common.network2;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer
        implements Consumer {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * The only instance, because the constructor is private.
     */
    static final Consumer instance;

    static {
        MethodBeat.i(636);
        instance = new ErrorConsumer();
        MethodBeat.o(636);
    }

    private ErrorConsumer() {
    }

    @Override
    public void accept(Object o) throws Exception {
        // MethodBeat.i and MethodBeat.o bracket the body with the same id, and each return path
        // calls o before leaving.
        MethodBeat.i(635);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8198, this, new Object[]{o}, Void.TYPE);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(635);
                return;
            }
        }
        // The cast expects a Throwable, which is what RxJava's error handler passes.
        RetrofitClient.logUndeliverable((Throwable) o);
        MethodBeat.o(635);
    }
}
