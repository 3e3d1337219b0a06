/*
 * Adapts a timer-report response for RxJava's flatMap. apply casts its input to BaseResponseBean
 * and passes it to TimerPresenter.extractReportData, which emits the response's data as a single
 * item. The static initializer builds the one shared INSTANCE. A non-null sMethodTrampoline may
 * return its own result in place of that path.
 */
package com.norvarel.timer.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Function;

public final class TimerReportMapper
        implements Function<Object, Object> {

    public static MethodTrampoline sMethodTrampoline;

    /**
     * Used by every report request; the constructor is private, so this is the only instance, and
     * it holds no state.
     */
    static final Function INSTANCE;

    static {
        MethodBeat.i(1883);
        INSTANCE = new TimerReportMapper();
        MethodBeat.o(1883);
    }

    @Override
    public final Object apply(Object mixed) throws Exception {
        MethodBeat.i(1882);
        if (sMethodTrampoline != null) {
            MethodTrampoline localTrampoline = sMethodTrampoline;
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = mixed;
            TrampolineResult localTrampolineResult1 =
                    localTrampoline.invoke(1, 9529, this, arrayOfObject, Object.class);

            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
            // Only an intercepted result that is not pass-through is returned; otherwise apply
            // continues with the normal extraction.
            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                Object localObject = localTrampolineResult2.result;
                MethodBeat.o(1882);

                return (Object) localObject;
            }
        }
        // A wrong input type throws ClassCastException, which flatMap delivers downstream as an
        // onError signal.
        Object localObject = TimerPresenter.extractReportData((BaseResponseBean) mixed);
        MethodBeat.o(1882);

        return localObject;
    }

    private TimerReportMapper() {
    }
}
