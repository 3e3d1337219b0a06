package com.norvarel.seafood.common.report;

import com.norvarel.seafood.common.tracking.PageTracker;

/**
 * Click reports of the dialogs: one click event of the page.
 */
public class ReportUtils {

    public static void reportClick(String page, String event) {
        PageTracker.clickEvent(page, event);
    }
}
