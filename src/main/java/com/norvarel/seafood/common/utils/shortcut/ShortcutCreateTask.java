/*
 * Main-thread Runnable posted by loadIconThenCreate after the icon bitmap has been fetched. run()
 * calls createShortcutNow, which creates the pinned shortcut with the model whose iconBitmap has
 * just been set.
 */
package com.norvarel.seafood.common.utils.shortcut;

import android.content.Context;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ShortcutCreateTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Carries addShortcut's firstCreate flag unchanged to createPinnedShortcut.
     */
    private final boolean reportClick;
    private final Context context;
    private final SCModel model;

    ShortcutCreateTask(Context context, SCModel model, boolean reportClick) {
        this.context = context;
        this.model = model;
        this.reportClick = reportClick;
    }

    @Override
    public void run() {
        MethodBeat.i(1042);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(1, 8737, this, new Object[0], void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1042);
                return;
            }
        }
        // The context must be an Activity, because createShortcutNow casts it.
        ShortcutHelper.createShortcutNow(context, model, reportClick);
        MethodBeat.o(1042);
    }
}
