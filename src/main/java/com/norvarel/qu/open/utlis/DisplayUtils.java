/*
 * Converts sizes to whole pixels using the context's display metrics, with a trampoline check
 * before each conversion.
 */
package com.norvarel.qu.open.utlis;

import android.content.Context;
import android.util.TypedValue;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class DisplayUtils {
    public static MethodTrampoline sMethodTrampoline;

    public static int sp2px(Context context, float f) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5298, null, new Object[]{context, new Float(f)}, Integer.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return ((Integer) invoke.result).intValue();
            }
        }
        // Rounds half up by adding 0.5 before the int cast. For example, 10 at scaledDensity 2.75
        // gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) ((f * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static int dp2px(Context context, float f) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5299, null, new Object[]{context, new Float(f)}, Integer.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return ((Integer) invoke.result).intValue();
            }
        }
        // No 0.5 is added here, so the cast truncates the float returned by applyDimension for
        // unit code 1. Positive fractional results therefore round down.
        return (int) TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }
}
