package com.norvarel.open.biz.login.ui.tracker;

import com.norvarel.platform.datatracker.DataTracker;

/**
 * Analytics of the login screens: page events and clicks.
 */
public class LoginTracker {

    public static void trackEvent(String page, String event) {
        DataTracker.newEvent().page(page).event(event).track();
    }

    public static void trackClick(String page, String event) {
        DataTracker.newEvent().page(page).event(event).action("click").track();
    }
}
