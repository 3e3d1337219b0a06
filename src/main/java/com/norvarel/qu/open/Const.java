/*
 * Holds the shared string keys and flag values of the hybrid web layer: login-type tags, the
 * standalone query parameter and its value, the web view option keys, and the keys for daily step
 * records and process start and end times. Fields without final can be reassigned at runtime by
 * any code, so their values are fixed only for the final ones.
 */
package com.norvarel.qu.open;

public class Const {

    public static String QAPP_UA = "qapp";
    public static String QAPP_URL_TAG = "useQAppWebview=true";

    public static final String MAKE_VIDEO_BY_PICTURE = "make_video_by_picture";
    public static final String TYPE_QQ_LOGIN = "qq";
    public static final String TYPE_WEIBO_LOGIN = "weibo";
    public static final String TYPE_WEIXIN_LOGIN = "weixin";
    public static String URL_STANDALONE_PARAM = "qapp_standalone";
    public static String URL_STANDALONE_PARAM_VALUE = "1";
    public static String WEBVIEW_URL = "webview_url";
    public static String WEBVIEW_MODE = "webview_mode";

    //webview 是否支持透明状态栏
    public static String WEBVIEW_SUPPORT_CUSTOM_STATUS_BAR = "webview_support_custom_status_bar";
    public static String WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE = "webview_custom_status_bar_tint_resource";
    public static String WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE_M = "webview_custom_status_bar_tint_resource_m";

    public static final String KEY_TODAY_FIRST_TIME = "key_today_first_time";
    public static final String KEY_RECORD_STEP_DATE = "key_record_step_date";
    public static final String KEY_RECORD_STEP_COUNTER = "key_record_step_counter";
    public static String KEY_PROC_START_TIME = "proc_start_time";
    public static String KEY_PROC_END_TIME = "proc_end_time";
}
