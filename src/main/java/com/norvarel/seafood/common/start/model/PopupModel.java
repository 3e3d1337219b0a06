/*
 * Holds a popup's type, title, tips, url and coin count behind read-only getters. With no setters
 * or annotations, the fields are filled reflectively by name, as when ColdStartModel's "box"
 * object is deserialized. Each getter first consults the static sMethodTrampoline and then falls
 * back to its field. Paired MethodBeat.i/o calls with the same id wrap every return path, so any
 * new early return must call o as well.
 */
package com.norvarel.seafood.common.start.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class PopupModel implements Serializable {
    /**
     * Static and shared by every getter; each call passes its own id so one object can tell the
     * getters apart.
     */
    public static MethodTrampoline sMethodTrampoline;
    private String type;
    private String title;
    private String tips;
    private String url;
    /**
     * Defaults to 0 when the JSON has no coins value.
     */
    private int coins;

    /**
     * The explicit no-arg constructor lets deserialization create the object with field defaults
     * in place.
     */
    public PopupModel() {
    }

    public String getType() {
        MethodBeat.i(806);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8430, this, new Object[0], String.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                String result = (String) trampolineResult.result;
                MethodBeat.o(806);
                return result;
            }
        }
        String type = this.type;
        MethodBeat.o(806);
        return type;
    }

    public int getCoins() {
        MethodBeat.i(807);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8431, this, new Object[0], Integer.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                // The sMethodTrampoline result is unboxed here, so for this getter it must be a
                // non-null Integer.
                int intValue = ((Integer) trampolineResult.result).intValue();
                MethodBeat.o(807);
                return intValue;
            }
        }
        int coins = this.coins;
        MethodBeat.o(807);
        return coins;
    }

    public String getTitle() {
        MethodBeat.i(808);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8432, this, new Object[0], String.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                String result = (String) trampolineResult.result;
                MethodBeat.o(808);
                return result;
            }
        }
        String title = this.title;
        MethodBeat.o(808);
        return title;
    }

    public String getTips() {
        MethodBeat.i(809);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8433, this, new Object[0], String.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                String result = (String) trampolineResult.result;
                MethodBeat.o(809);
                return result;
            }
        }
        String tips = this.tips;
        MethodBeat.o(809);
        return tips;
    }

    public String getUrl() {
        MethodBeat.i(810);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8434, this, new Object[0], String.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                String result = (String) trampolineResult.result;
                MethodBeat.o(810);
                return result;
            }
        }
        String url = this.url;
        MethodBeat.o(810);
        return url;
    }
}
