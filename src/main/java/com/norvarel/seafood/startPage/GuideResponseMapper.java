/*
 * Stateless RxJava Function that maps a BaseResponseBean by delegating to
 * GuideFragment.unwrapResponse. The single shared INSTANCE is created in the static initializer,
 * and the private constructor keeps callers from making others.
 */
package com.norvarel.seafood.startPage;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Function;

/**
 * Maps a response bean through {@link GuideFragment}.
 */
public final class GuideResponseMapper implements Function {
    public static MethodTrampoline sMethodTrampoline;
    static final Function INSTANCE;

    static {
        MethodBeat.i(1679);
        INSTANCE = new GuideResponseMapper();
        MethodBeat.o(1679);
    }

    private GuideResponseMapper() {
        // no instance
    }

    @Override
    public Object apply(Object responseBean) throws Exception {
        MethodBeat.i(1678);
        MethodTrampoline trampoline = GuideResponseMapper.sMethodTrampoline;
        TrampolineResult patchResult;
        Object mapped;
        // a hot patch may take over this method
        if (trampoline != null && (patchResult = trampoline.invoke(1, 9352, this, new Object[]{responseBean}, Object.class)).handled
                && !patchResult.callOriginal) {
            mapped = (Object) patchResult.result;
        } else {
            mapped = GuideFragment.unwrapResponse((BaseResponseBean) responseBean);
        }
        MethodBeat.o(1678);
        return mapped;
    }
}
