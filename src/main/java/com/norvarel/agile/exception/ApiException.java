/*
 * Unchecked exception that carries an integer code along with its message. The unwrapper in
 * ResponseUnwrapper builds it from a failed response's code and message.
 */
package com.norvarel.agile.exception;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Thrown when an api response is not successful
 */
public class ApiException extends RuntimeException {
    /**
     * Shared by all instances. When non-null, getCode asks it first and returns its result only if
     * that result is handled and not proceed; otherwise the stored code is returned.
     */
    public static MethodTrampoline sMethodTrampoline;
    private int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        MethodBeat.i(803);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8426, this, new Object[0], Integer.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                int intValue = ((Integer) trampolineResult.result).intValue();
                MethodBeat.o(803);
                return intValue;
            }
        }
        int code = this.code;
        MethodBeat.o(803);
        return code;
    }
}
