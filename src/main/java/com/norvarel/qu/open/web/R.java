package com.norvarel.qu.open.web;

public final class R {
    public static final class layout {
        public static final int activity_base_webview = 2131492913;
    }

    public static final class id {
        public static final int root_view = 2131296728;
    }

    public static final class string {
         /** 当前App的名称 */
        public static final int app_name = 2131689520;

        /** 当前Android App 执行访问SSL证书非法的错误提示语 */
        public static final int error_ssl_cert_invalid = 2131689597;
    }
}
