/*
 * A bottom sheet dialog that PageTracker reports as a page. onStart reports it shown and onStop
 * reports it left, both under the name from getCurrentPageName and the parameters from
 * getPageParams.
 */
package com.norvarel.seafood.common.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

import com.norvarel.seafood.common.base.PageNameProvider;
import com.norvarel.seafood.common.tracking.PageTracker;

import java.util.HashMap;

/**
 * A bottom sheet that is tracked as a page while it shows.
 */
public abstract class PageDialog extends BottomSheetDialog implements PageNameProvider {

    public PageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Subclasses override this to add parameters. It is called anew on each show and leave, so the
     * two reports can carry different maps.
     */
    public HashMap<String, String> getPageParams() {
        return new HashMap<>();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageTracker.showPageWithInfo(getCurrentPageName(), getPageParams());
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageTracker.leavePageWithInfo(getCurrentPageName(), getPageParams());
    }
}
