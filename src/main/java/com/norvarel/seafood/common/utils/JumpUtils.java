package com.norvarel.seafood.common.utils;

import android.content.Context;

/**
 * Opens a URL the server gives: a web page or an app route, as WebLauncher does.
 */
public class JumpUtils {

    public static void jump(Context context, String url) {
        WebLauncher.openUrl(context, url);
    }
}
