/*
 * Holds a name, an optional label, a persistable flag and the ShortcutCallback to run for them,
 * all in final fields. The constructors are package-private, so outside code builds requests
 * through the two static create factories. Every method first calls MethodBeat.i with its own id.
 * When the static sMethodTrampoline is set, the method then offers the call to it, and a handled,
 * non-pass-through TrampolineResult supplies the return value directly. Otherwise the plain field
 * or constructor logic runs. MethodBeat.o with the same id is called before each return on both
 * paths.
 */
package com.norvarel.seafood.common.utils.deeplink;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ShortcutRequest {
    /**
     * Static, so it is shared by every instance and both factories. While it is null, each method
     * runs its own body without redirection.
     */
    public static MethodTrampoline sMethodTrampoline;
    private final String name;
    private final String label;
    private final boolean persistable;
    private final ShortcutCallback callback;

    /**
     * Delegates with a null label, so getLabel returns null for requests built through the
     * three-argument create.
     */
    ShortcutRequest(String name, boolean persistable, ShortcutCallback callback) {
        this(name, null, persistable, callback);
    }

    ShortcutRequest(String name, String label, boolean persistable, ShortcutCallback callback) {
        this.name = name;
        this.label = label;
        this.persistable = persistable;
        this.callback = callback;
    }

    public static ShortcutRequest create(String name, boolean persistable, ShortcutCallback callback) {
        MethodBeat.i(1001);
        if (sMethodTrampoline != null) {
            // Static factories pass a null receiver, while the getters pass this. The boolean is
            // boxed because arguments travel in an Object array, along with the return type the
            // trampoline result is cast to.
            TrampolineResult patch = sMethodTrampoline.invoke(9, 8699, null, new Object[]{name, new Boolean(persistable), callback}, ShortcutRequest.class);
            // A handled result is not enough on its own: with passThrough set, the factory still
            // builds the request normally below.
            if (patch.handled && !patch.passThrough) {
                ShortcutRequest invoke = (ShortcutRequest) patch.value;
                MethodBeat.o(1001);
                return invoke;
            }
        }
        // Reached when no trampoline is set or it declined the call, so the caller always gets a
        // fresh instance here.
        ShortcutRequest shortcutRequest = new ShortcutRequest(name, persistable, callback);
        MethodBeat.o(1001);
        return shortcutRequest;
    }

    public static ShortcutRequest create(String name, String label, boolean persistable, ShortcutCallback callback) {
        MethodBeat.i(1002);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(9, 8700, null, new Object[]{name, label, new Boolean(persistable), callback}, ShortcutRequest.class);
            if (patch.handled && !patch.passThrough) {
                ShortcutRequest invoke = (ShortcutRequest) patch.value;
                MethodBeat.o(1002);
                return invoke;
            }
        }
        ShortcutRequest shortcutRequest = new ShortcutRequest(name, label, persistable, callback);
        MethodBeat.o(1002);
        return shortcutRequest;
    }

    public String getName() {
        MethodBeat.i(1003);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8701, this, new Object[0], String.class);
            if (patch.handled && !patch.passThrough) {
                String invoke = (String) patch.value;
                MethodBeat.o(1003);
                return invoke;
            }
        }
        String str = this.name;
        MethodBeat.o(1003);
        return str;
    }

    public String getLabel() {
        MethodBeat.i(1004);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8702, this, new Object[0], String.class);
            if (patch.handled && !patch.passThrough) {
                String invoke = (String) patch.value;
                MethodBeat.o(1004);
                return invoke;
            }
        }
        String str = this.label;
        MethodBeat.o(1004);
        return str;
    }

    public boolean isPersistable() {
        MethodBeat.i(1005);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8703, this, new Object[0], Boolean.TYPE);
            if (patch.handled && !patch.passThrough) {
                // The trampoline value is cast to Boolean and unboxed, so a handled result for
                // this getter has to carry a Boolean.
                boolean booleanValue = ((Boolean) patch.value).booleanValue();
                MethodBeat.o(1005);
                return booleanValue;
            }
        }
        boolean z = this.persistable;
        MethodBeat.o(1005);
        return z;
    }

    public ShortcutCallback getCallback() {
        MethodBeat.i(1006);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8704, this, new Object[0], ShortcutCallback.class);
            if (patch.handled && !patch.passThrough) {
                ShortcutCallback invoke = (ShortcutCallback) patch.value;
                MethodBeat.o(1006);
                return invoke;
            }
        }
        // Returns the stored reference itself, so callers invoke the same callback object that was
        // passed to create.
        ShortcutCallback shortcutCallback = this.callback;
        MethodBeat.o(1006);
        return shortcutCallback;
    }
}
