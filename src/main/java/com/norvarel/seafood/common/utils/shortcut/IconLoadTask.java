/*
 * Runnable that ShortcutHelper.addShortcut submits to the ThreadPool when the model has an icon
 * URL. run() calls loadIconThenCreate, which loads the bitmap on that worker thread and then posts
 * a ShortcutCreateTask back to the main thread.
 */
package com.norvarel.seafood.common.utils.shortcut;

import android.content.Context;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class IconLoadTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Carries addShortcut's firstCreate flag unchanged through loadIconThenCreate and
     * ShortcutCreateTask to createPinnedShortcut.
     */
    private final boolean reportClick;
    private final Context context;
    private final SCModel model;

    IconLoadTask(Context context, SCModel model, boolean reportClick) {
        this.context = context;
        this.model = model;
        this.reportClick = reportClick;
    }

    @Override
    public void run() {
        MethodBeat.i(1041);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(1, 8736, this, new Object[0], void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1041);
                return;
            }
        }
        // The context must be an Activity, because it is later cast to Activity in
        // createPinnedShortcut.
        ShortcutHelper.loadIconThenCreate(context, model, reportClick);
        MethodBeat.o(1041);
    }
}
