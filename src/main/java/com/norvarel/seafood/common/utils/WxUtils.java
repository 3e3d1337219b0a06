package com.norvarel.seafood.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens the WeChat app (through the WeChat SDK).
 */
public class WxUtils {

    /**
     * When WeChat is not installed nothing opens; showToast then tells the user so.
     */
    public static void launchWx(Context context, boolean showToast) {
        if (!WXAPIFactory.createWXAPI(context, null).openWXApp() && showToast) {
            Toast.makeText(context, "你还没有安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
