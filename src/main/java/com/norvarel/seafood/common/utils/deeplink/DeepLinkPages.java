/*
 * Holds page-name lists for deep links, and DeepLinkRouter registers each webPageNames entry with
 * its web URL handler.
 */
package com.norvarel.seafood.common.utils.deeplink;

public class DeepLinkPages {
    static final String[] pageNames = {"earn_detail", "sys_message", "invite","mission","faq","my_pupil",
            "rouse_pupil","shop","history","my_comment"};

    // 通过webview打开的页面
    static final String[] webPageNames = {"web"};
}
