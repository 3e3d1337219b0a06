/*
 * Resolves string and color resource ids through the application instance's Resources, so callers
 * need no Context. BaseApplication.getInstance() must already be set. Each lookup first lets
 * sMethodTrampoline supply the value.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ResourceUtils {
    public static MethodTrampoline sMethodTrampoline;

    public static String getStringRes(int id) {
        MethodBeat.i(935);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8618, null, new Object[]{new Integer(id)}, String.class);
            if (tr.handled && !tr.passThrough) {
                String str = (String) tr.result;
                MethodBeat.o(935);
                return str;
            }
        }

        // An unknown id makes Resources throw NotFoundException, which is not caught here.
        String str = BaseApplication.getInstance().getResources().getString(id);
        MethodBeat.o(935);
        return str;
    }

    public static int getColorRes(int id) {
        MethodBeat.i(936);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8619, null, new Object[]{new Integer(id)}, int.class);
            if (tr.handled && !tr.passThrough) {
                int intValue = ((Integer) tr.result).intValue();
                MethodBeat.o(936);
                return intValue;
            }
        }

        // Uses the theme-less getColor(int), so themed color attributes are not resolved; an
        // unknown id throws.
        int color = BaseApplication.getInstance().getResources().getColor(id);
        MethodBeat.o(936);
        return color;
    }
}
