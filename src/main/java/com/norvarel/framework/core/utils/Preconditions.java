/*
 * Null checks that return their argument so they can be used inline, throwing NullPointerException
 * on null.
 */
package com.norvarel.framework.core.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * 空检查
 */
public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            // Object.class is passed as the return type because T is erased at runtime.
            TrampolineResult tr = mt.invoke(9, 816, null, new Object[]{reference}, Object.class);
            if (tr.handled && !tr.callOrigin) {
                return (T) tr.result;
            }
        }
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Unlike the one-argument overload, this one skips sMethodTrampoline, always runs the check,
     * and puts message into the exception.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }


    public static MethodTrampoline sMethodTrampoline;

}
