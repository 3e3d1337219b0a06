package com.norvarel.qukan.pop;

import android.content.Context;

/**
 * A pop-up that can be copied to another page and settle, by level, how another pop-up stands
 * beside it.
 */
public interface PopupTask {

    PopupTask copyFor(Context context);

    int getState();

    int getLevel();

    int resolveConflict(PopupTask other);

    void setConflictResult(int result);
}
