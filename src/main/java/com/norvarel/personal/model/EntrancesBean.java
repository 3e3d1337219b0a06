/*
 * Holds one entrance entry that Gson fills from JSON, and exposes it through getters only. Each
 * getter opens a MethodBeat trace with its own id and offers the call to the static
 * sMethodTrampoline when one is installed. It returns the hook's result if that result is
 * supported and not bypassed, and otherwise returns the stored field, closing the trace before
 * either return. getKey differs from the others: it derives key from getName and stores it before
 * returning, so it changes object state.
 */
package com.norvarel.personal.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class EntrancesBean implements Serializable {
    // Hot-patch hook; when set, it may supply a method's result instead of the body below
    public static MethodTrampoline sMethodTrampoline;
    private String name;
    private String url;
    private String icon;
    /**
     * Gson fills this from the JSON property has_badge, so the Java name can change without
     * affecting parsing, but the annotation string must match the JSON.
     */
    @SerializedName("has_badge")
    private boolean hasTips;
    @SerializedName("badge_text")
    private String tipsTitle;
    @SerializedName("badge_color")
    private String tipsColor;

    /**
     * Has no annotation, so Gson maps a JSON property named key; getKey may overwrite it whenever
     * the name matches one of its substrings.
     */
    private String key;


    public String getName() {
        MethodBeat.i(416);
        // Copies the static hook into a local once, so the null check and the invoke below use the
        // same instance even if the static field is reassigned in between.
        MethodTrampoline sMethodTrampoline = EntrancesBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // Passes this getter's id, the receiver, an empty argument array and the expected
            // return type; each getter in this class passes a different id.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4211, this, new Object[0], String.class);
            // The hook's value replaces the field only when it is both supported and not bypassed;
            // otherwise control falls through to the plain field read.
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(416);
                return value;
            }
        }
        String name = this.name;
        MethodBeat.o(416);
        return name;
    }

    public String getUrl() {
        MethodBeat.i(417);
        MethodTrampoline sMethodTrampoline = EntrancesBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4212, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(417);
                return value;
            }
        }
        String url = this.url;
        MethodBeat.o(417);
        return url;
    }

    public String getIcon() {
        MethodBeat.i(418);
        MethodTrampoline sMethodTrampoline = EntrancesBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4213, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(418);
                return value;
            }
        }
        String icon = this.icon;
        MethodBeat.o(418);
        return icon;
    }

    public boolean isHasTips() {
        MethodBeat.i(419);
        MethodTrampoline sMethodTrampoline = EntrancesBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4214, this, new Object[0], boolean.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                boolean value = (boolean) trampolineResult.result;
                MethodBeat.o(419);
                return value;
            }
        }
        boolean hasTips = this.hasTips;
        MethodBeat.o(419);
        return hasTips;
    }

    public String getTipsTitle() {
        MethodBeat.i(420);
        MethodTrampoline sMethodTrampoline = EntrancesBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4215, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(420);
                return value;
            }
        }
        String tipsTitle = this.tipsTitle;
        MethodBeat.o(420);
        return tipsTitle;
    }

    public String getTipsColor() {
        MethodBeat.i(421);
        MethodTrampoline sMethodTrampoline = EntrancesBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4216, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(421);
                return value;
            }
        }
        String tipsColor = this.tipsColor;
        MethodBeat.o(421);
        return tipsColor;
    }

    /**
     * Declared between methods but still an ordinary instance field; Gson fills it from the JSON
     * property priority.
     */
    @SerializedName("priority")
    private int animationPriority;

    public String getKey() {
        MethodBeat.i(422);
        MethodTrampoline sMethodTrampoline = EntrancesBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4217, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(422);
                return value;
            }
        }
        // Checks the substrings in this fixed order and stops at the first match, so a name
        // containing both the first and third substrings yields invite_friend. Each test calls
        // getName again, which goes through the hook, so a patched name drives the key. A null
        // name makes contains throw NullPointerException.
        if (getName().contains("邀请")) {
            key = "invite_friend";
        } else if (getName().contains("赚零花钱")) {
            key = "get_small_money";
        } else if (getName().contains("挑战")) {
            key = "challenge_task";
        } else if (getName().contains("阅读")) {
            key = "read_task";
        } else if (getName().contains("大钱")) {
            key = "get_more_money";
        }

        // When no substring matches, key keeps whatever it already held: the parsed JSON value or
        // a key set by an earlier call.
        String key = this.key;
        MethodBeat.o(422);
        return key;
    }

    /**
     * Yields 0 when the JSON lacked priority, because an unset int field keeps its default.
     */
    public int getAnimationPriority() {
        MethodBeat.i(423);
        MethodTrampoline sMethodTrampoline = EntrancesBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4218, this, new Object[0], int.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                int value = (int) trampolineResult.result;
                MethodBeat.o(423);
                return value;
            }
        }
        int animationPriority = this.animationPriority;
        MethodBeat.o(423);
        return animationPriority;
    }
}
