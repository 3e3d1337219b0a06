/*
 * Holds a named event payload and decides whether it matches a given message type by comparing
 * their string forms. A static MethodTrampoline hook, when set, can supply the answer first.
 */
package com.norvarel.qu.open.web.bridge.model;

import com.norvarel.framework.core.model.BaseEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class WebEvent<T> extends BaseEvent<T> {
    public static MethodTrampoline sMethodTrampoline;
    public String name;
    public T data;

    public WebEvent() {
    }

    public WebEvent(String name, T data) {
        this.name = name;
        this.data = data;
    }

    /**
     * Passes both values to BaseEvent and leaves this class's own name and data unset, so
     * isPageMessage sees null data and returns true.
     */
    public WebEvent(int i, T t) {
        super(i, t);
    }

    public boolean isPageMessage(Object msgType) {
        MethodTrampoline trampoline = WebEvent.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 5515, this, new Object[]{msgType}, boolean.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (Boolean) patchResult.value;
            }
        }
        if (data == null || msgType == null) {
            return true;
        }
        // Compares string forms, so an Integer 3 matches the message type "3".
        return data.toString().equals(msgType.toString());
    }
}
