package com.norvarel.open.biz.login.ui.util;

import com.norvarel.platform.datatracker.DataTracker;

/**
 * Login statistics (topic "login"), by page: page views, clicks and each login's outcome.
 */
public class LoginRecordHelper {

    /**
     * The stats page of each pager position.
     */
    public static final String[] PAGE_NAMES = {"tel_login", "account_login", "wechat_login"};

    public static void record(String page, String event) {
        DataTracker.newEvent().topic("login").page(page).event(event).track();
    }

    public static void recordSuccess(String page, String loginType) {
        DataTracker.newEvent().topic("login").page(page).event("login_success").element(loginType).track();
    }

    public static void recordFailure(String page, String loginType) {
        DataTracker.newEvent().topic("login").page(page).event("login_failure").element(loginType).track();
    }
}
