/*
 * Wraps PersonPresenter.extractGoldInfo as one shared RxJava Function, so a response stream can
 * flatMap each BaseResponseBean into an Observable of its data, and a hot-patch trampoline may
 * take over apply.
 */
package com.norvarel.personal;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Function;

public final class MemberInfoExtractor implements Function {
    // Installed by the hot-patch runtime; when set it may take over method bodies.
    public static MethodTrampoline sMethodTrampoline;
    static final Function instance;

    static {
        MethodBeat.i(372);
        instance = new MemberInfoExtractor();
        MethodBeat.o(372);
    }

    private MemberInfoExtractor() {
    }

    @Override
    public Object apply(Object o) throws Exception {
        MethodBeat.i(371);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4161, this, new Object[]{o}, Object.class);
            // Only a patched result that also forbids proceeding replaces the body; each exit
            // repeats MethodBeat.o(371), so entry and exit stay paired.
            if (result.patched && !result.proceed) {
                Object obj = (Object) result.value;
                MethodBeat.o(371);
                return obj;
            }
        }
        Object value = PersonPresenter.extractGoldInfo((BaseResponseBean) o);
        MethodBeat.o(371);
        return value;
    }
}
