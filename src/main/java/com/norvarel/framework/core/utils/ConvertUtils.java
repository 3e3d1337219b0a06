/*
 * Converts an arbitrary object to an Integer, falling back to 0 rather than throwing or returning
 * null.
 */
package com.norvarel.framework.core.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class ConvertUtils {
    public static boolean enabled = true;

    public static Integer toInteger(Object source) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 493, null, new Object[]{source}, Integer.class);
            if (tr.handled && !tr.callOrigin) {
                return (Integer) tr.result;
            }
        }
        try {
            if (source instanceof Integer) {
                return (Integer) source;
            } else if (source instanceof Number) {
                // Other numbers are narrowed with intValue, so 3.9 becomes 3.
                return ((Number) source).intValue();
            } else if (source instanceof CharSequence) {
                // Text must be a plain integer: "42" yields 42, while "4.2" throws, the exception
                // is swallowed, and the result is 0, the same as for null or unsupported types.
                return Integer.valueOf(source.toString());
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

	public static MethodTrampoline sMethodTrampoline;

}
