/*
 * Wraps a server reply: a status code, a message, the server time and a payload of any type T,
 * filled from the JSON keys code, message, current_time and data. Every getter follows the same
 * order: enter MethodBeat, let an installed sMethodTrampoline answer if it reports handled and not
 * pass-through, otherwise return the field, then call MethodBeat.o on whichever path returns.
 * isSuccess reads the code field directly rather than calling getCode, so a trampoline answer for
 * getCode does not change the success check.
 */
package com.norvarel.seafood.common.model.response;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class BaseResponseBean<T> implements Serializable {

    /**
     * Static, so a single value is shared by all instances and all type arguments; while it is
     * null, every method runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("current_time")
    public long currentTime;

    @SerializedName("data")
    public T data;


    public int getCode() {
        MethodBeat.i(689);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8301, this, new Object[0], int.class);
            if (result.handled && !result.passThrough) {
                int value = (Integer) result.returnValue;
                MethodBeat.o(689);
                return value;
            }
        }
        int code = this.code;
        MethodBeat.o(689);
        return code;
    }

    public String getMessage() {
        MethodBeat.i(690);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8302, this, new Object[0], String.class);
            if (result.handled && !result.passThrough) {
                String value = (String) result.returnValue;
                MethodBeat.o(690);
                return value;
            }
        }
        String message = this.message;
        MethodBeat.o(690);
        return message;
    }

    public long getCurrentTime() {
        MethodBeat.i(691);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8303, this, new Object[0], long.class);
            if (result.handled && !result.passThrough) {
                long value = (Long) result.returnValue;
                MethodBeat.o(691);
                return value;
            }
        }
        long currentTime = this.currentTime;
        MethodBeat.o(691);
        return currentTime;
    }

    @SuppressWarnings("unchecked")
    public T getData() {
        MethodBeat.i(692);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // The trampoline is asked for a plain Object because T is erased at run time, so the
            // cast to T below is unchecked and a wrong type only fails later, where a caller uses
            // the value as its real type.
            TrampolineResult result = trampoline.invoke(1, 8304, this, new Object[0], Object.class);
            if (result.handled && !result.passThrough) {
                Object value = result.returnValue;
                MethodBeat.o(692);
                return (T) value;
            }
        }
        T data = this.data;
        MethodBeat.o(692);
        return data;
    }


    public boolean isSuccess() {
        MethodBeat.i(693);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8305, this, new Object[0], boolean.class);
            if (result.handled && !result.passThrough) {
                boolean value = (Boolean) result.returnValue;
                MethodBeat.o(693);
                return value;
            }
        }
        // Only a code of exactly 0 counts as success; any other value, negative ones included, is
        // a failure whatever message holds.
        boolean success = code == 0;
        MethodBeat.o(693);
        return success;
    }



}
