/*
 * Orders priority-map entries for PersonHeadLinearLayout. One shared instance, built in the static
 * initializer, compares two Map.Entry objects through compareEntriesByKey, giving ascending
 * integer-key order. The comparator is raw-typed, so any argument that is not a Map.Entry with an
 * Integer key fails at run time with a cast exception.
 */
package com.norvarel.personal.view;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.Comparator;
import java.util.Map;

public final class EntryPriorityComparator implements Comparator {
    public static MethodTrampoline sMethodTrampoline;

    static final Comparator entryComparator;

    static {
            MethodBeat.i(537);
        entryComparator = new EntryPriorityComparator();
            MethodBeat.o(537);
    }

    private EntryPriorityComparator() {
    }

    @Override
    public int compare(Object left, Object right) {
            MethodBeat.i(536);
        final MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            final TrampolineResult tr = mt.invoke(1, 4321, this, new Object[] { left, right }, int.class);
            if (tr.intercepted && !tr.invalid) {
                // An intercepted result carries a boxed Integer, which is unboxed here and used as
                // the comparison value.
                final int value = (Integer) tr.value;
                MethodBeat.o(536);
                return value;
            }
        }
        int value = PersonHeadLinearLayout.compareEntriesByKey((Map.Entry) left, (Map.Entry) right);
            MethodBeat.o(536);
        return value;
    }
}
