/*
 * Holds public, non-final static strings that other code shares: preference keys, image addresses,
 * an app key, and one value read from AppInfo.getConfigValue().
 */
package com.norvarel.seafood.common;

import com.norvarel.qukan.app.AppInfo;

public class AppConstants {
    /**
     * Read once when this class is first initialized, so it keeps the value AppInfo returned at
     * that moment unless some code reassigns it.
     */
    public static String cachedValue = AppInfo.getConfigValue();
    public static String appKey = "YOUR_APP_KEY";
    public static String KEY_LAST_DAILY_REFRESH = "key_request_cold_start_time_on_resume";
    public static String personFromInviteKey = "key_person_from_invite";
    public static String newPersonGoldUrl = "https://cdn.example/assets/ic_new_person_gold.webp";
    public static String newPersonGoldGetUrl = "https://cdn.example/assets/ic_new_person_gold_get.png";
    public static String timerDoubleImageUrl = "https://cdn.example/assets/timer_double.webp";
    public static String timerCoinImageUrl = "https://cdn.example/assets/ic_timer_coin.png";
    public static String settingIconUrl = "https://cdn.example/assets/setting_white.png";
    public static String silentLoginKey = "key_has_silent_login";
    public static String KEY_AUTH_LOGIN_DONE = "key_auth_login_done";
    public static String desktopShortcutKey = "desktop_shortcut";
}
