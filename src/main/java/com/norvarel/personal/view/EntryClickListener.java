/*
 * Click listener for the cells of PersonHeadLinearLayout. Each cell gets its own instance holding
 * the layout and that cell's entry. A click hands the entry and the clicked view back to
 * onEntryClick, which opens the entry's URL and records a click event.
 */
package com.norvarel.personal.view;

import android.view.View;

import com.norvarel.personal.model.EntrancesBean;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class EntryClickListener implements View.OnClickListener {
    public static MethodTrampoline sMethodTrampoline;

    private final PersonHeadLinearLayout owner;
    private final EntrancesBean entry;

    EntryClickListener(PersonHeadLinearLayout owner, EntrancesBean entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
            MethodBeat.i(535);
        final MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            // The argument is boxed into an array for the hook; an intercepted, valid result skips
            // the forward to the layout.
            final TrampolineResult tr = mt.invoke(1, 4320, this, new Object[] { view }, void.class);
            if (tr.intercepted && !tr.invalid) {
                MethodBeat.o(535);
                return;
            }
        }
        owner.onEntryClick(entry, view);
            MethodBeat.o(535);
    }
}
