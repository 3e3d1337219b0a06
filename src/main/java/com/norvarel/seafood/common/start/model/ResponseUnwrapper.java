/*
 * Builds an RxJava Function that unwraps a BaseResponseBean: if isSuccess() is true it returns
 * getData(), otherwise it throws ApiException with the bean's code and message. When used as a map
 * step, the throw ends the stream through onError, so callers receive data and failures on
 * separate paths.
 */
package com.norvarel.seafood.common.start.model;

import android.support.annotation.NonNull;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Function;

public class ResponseUnwrapper {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Returns a new Function on each call unless sMethodTrampoline answers first; a result from it
     * is cast without checking T.
     */
    public static <T> Function<BaseResponseBean<T>, T> unwrapper() {
        MethodBeat.i(811);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8435, null, new Object[0], Function.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                Function result = (Function) trampolineResult.result;
                MethodBeat.o(811);
                return result;
            }
        }
        Function<BaseResponseBean<T>, T> function = new Function<BaseResponseBean<T>, T>() {
            // This static field is separate from the outer class's field, so apply is consulted
            // independently of unwrapper.
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public T apply(@NonNull BaseResponseBean<T> bean) throws Exception {
                MethodBeat.i(812);
                if (sMethodTrampoline != null) {
                    TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8436, this, new Object[]{bean}, Object.class);
                    if (trampolineResult.handled && !trampolineResult.proceed) {
                        Object result = trampolineResult.result;
                        MethodBeat.o(812);
                        return (T) result;
                    }
                }
                if (bean.isSuccess()) {
                    T data = bean.getData();
                    MethodBeat.o(812);
                    return data;
                }
                // MethodBeat.o is called before the throw so the enter/exit pair stays balanced on
                // the failure path too.
                ApiException exception = new ApiException(bean.getCode(), bean.getMessage());
                MethodBeat.o(812);
                throw exception;
            }
        };
        MethodBeat.o(811);
        return function;
    }

}
