package com.norvarel.seafood.common;

import com.norvarel.qukan.app.AppInfo;

public class AppConstants {
    /**
     * Read from AppInfo once, on first use of this class; values AppInfo returns afterwards are
     * not picked up here.
     */
    public static String configValue = AppInfo.getConfigValue();
    public static String appKey = "YOUR_APP_KEY";
    public static String keyRequestColdStartTimeOnResume = "key_request_cold_start_time_on_resume";
    public static String keyPersonFromInvite = "key_person_from_invite";
    public static String newPersonGoldUrl = "https://cdn.example/assets/ic_new_person_gold.webp";
    public static String newPersonGoldGetUrl = "https://cdn.example/assets/ic_new_person_gold_get.png";
    public static String timerDoubleUrl = "https://cdn.example/assets/timer_double.webp";
    public static String timerCoinUrl = "https://cdn.example/assets/ic_timer_coin.png";
    public static String settingWhiteUrl = "https://cdn.example/assets/setting_white.png";
    public static String keyHasSilentLogin = "key_has_silent_login";
    public static String keyDesktopShortcut = "desktop_shortcut";
}
