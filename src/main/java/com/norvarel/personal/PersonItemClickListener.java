/*
 * Ties one list row's model to its click handling: a click passes the stored model and the clicked
 * view to PersonListAdapter.onItemClick, which chooses where to go.
 */
package com.norvarel.personal;

import android.view.View;

import com.norvarel.personal.model.PersonListModel;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 列表Item点击监听
 */
public final class PersonItemClickListener implements View.OnClickListener {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Fixed for each row; bindItem makes a new listener on each bind, so a rebound row uses its
     * new model.
     */
    private final PersonListModel model;

    PersonItemClickListener(PersonListModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(344);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4134, this, new Object[]{v}, Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(344);
                return;
            }
        }
        PersonListAdapter.onItemClick(this.model, v);
        MethodBeat.o(344);
    }
}
