/*
 * Singleton RxJava Function used in ColdStartTask's flatMap. It turns a BaseResponseBean into an
 * Observable of its data field via ColdStartTask.extractData. When sMethodTrampoline reports
 * handled without callOriginal, the hook's returnValue is returned instead.
 */
package com.norvarel.seafood.common.start;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Function;

public final class ColdStartMapper implements Function {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Created once in the static block; the private constructor keeps it the only instance.
     */
    static final Function INSTANCE;

    static {
        MethodBeat.i(787);
        INSTANCE = new ColdStartMapper();
        MethodBeat.o(787);
    }

    private ColdStartMapper() {
    }

    @Override
    public Object apply (Object o) throws Exception {
        MethodBeat.i(786);
        MethodTrampoline trampoline = sMethodTrampoline;
        TrampolineResult result;
        Object value;
        if (trampoline != null && (result = trampoline.invoke(1, 8416, this, new Object[]{o}, Object.class)).handled
                && !result.callOriginal) {
            value = result.returnValue;
        } else {
            value = ColdStartTask.extractData((BaseResponseBean) o);
        }
        MethodBeat.o(786);
        return value;
    }
}
