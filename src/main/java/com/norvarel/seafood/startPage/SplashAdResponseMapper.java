/*
 * Stateless RxJava Function used by SplashAdLoader's flatMap. It turns a BaseResponseBean into an
 * ObservableSource of its data through SplashAdLoader.unwrapData. The shared INSTANCE comes from
 * the static initializer, and the private constructor prevents further instances.
 */
package com.norvarel.seafood.startPage;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Function;

/**
 * Unwraps the data of a splash ad response.
 */
public final class SplashAdResponseMapper implements Function {
    public static MethodTrampoline sMethodTrampoline;
    static final Function INSTANCE;

    static {
        MethodBeat.i(1741);
        INSTANCE = new SplashAdResponseMapper();
        MethodBeat.o(1741);
    }

    private SplashAdResponseMapper() {
        // no instance
    }

    @Override
    public Object apply(Object obj) throws Exception {
        MethodBeat.i(1740);
        MethodTrampoline trampoline = SplashAdResponseMapper.sMethodTrampoline;
        TrampolineResult patchResult;
        Object mapped;
        // a hot patch may take over this method
        if (trampoline != null && (patchResult = trampoline.invoke(1, 9397, this, new Object[]{obj}, Object.class)).handled
                && !patchResult.callOriginal) {
            mapped = (Object) patchResult.result;
        } else {
            mapped = SplashAdLoader.unwrapData((BaseResponseBean) obj);
        }
        MethodBeat.o(1740);
        return mapped;
    }
}
