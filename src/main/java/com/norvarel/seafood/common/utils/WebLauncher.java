package com.norvarel.seafood.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.utlis.UrlUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.seafood.common.base.SeaFoodWebActivity;
import com.norvarel.seafood.common.utils.deeplink.DeepLinkRouter;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class WebLauncher {
    public static MethodTrampoline sMethodTrampoline;

    public static void openUrl(Context context, String url) {
        MethodBeat.i(988);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8687, null,
                    new Object[]{context, url}, void.class);
            if (trampolineResult.b && !trampolineResult.d) {
                MethodBeat.o(988);
                return;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("seafood://")) {
                DeepLinkRouter.handleDeepLink(context, url);
            } else {
                ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                options.url = url;
                openWebPage(context, options);
            }
        }
        MethodBeat.o(988);
    }

    public static void openWebPage(Context context, ApiRequest.WebViewOptions options) {
        MethodBeat.i(989);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8688, null,
                    new Object[]{context, options}, void.class);
            if (trampolineResult.b && !trampolineResult.d) {
                MethodBeat.o(989);
                return;
            }
        }
        String jumpurl = options.url;
        String h5_url_version = PreferenceUtils.getString("key_h5_url_version", "");
        // The version parameter is appended only if a version is stored and the text H5Version
        // appears nowhere in the URL. For example, a URL with query x=1 and stored version 3 ends
        // with x=1&H5Version=3, and reopening that result adds nothing. options.url must be
        // non-null once a version is stored.
        if (!TextUtils.isEmpty(h5_url_version) && !jumpurl.contains("H5Version")) {
            jumpurl = Uri.parse(jumpurl).buildUpon().appendQueryParameter("H5Version", h5_url_version).build().toString();
        }
        int mode = options.mode;
        Intent intent;
        // Engine 2 opens the X5 web activity supplied by QApp, and every other value uses
        // SeaFoodWebActivity.
        if (options.engine == 2) {
            intent = new Intent(context, QApp.getX5WebViewActivity());
        } else {
            intent = new Intent(context, SeaFoodWebActivity.class);
        }

        // NEW_TASK allows the context to be a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Const.WEBVIEW_URL, jumpurl);
        intent.putExtra(Const.WEBVIEW_MODE, mode);
        if (mode == 2) {
            if ((Build.VERSION.SDK_INT) >= (Build.VERSION_CODES.LOLLIPOP)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
            // In mode 2, the first launch of a given URL records it in UrlUtils and opens it in a
            // separate task. Later launches of the same URL do not add MULTIPLE_TASK.
            if (!UrlUtils.isUrlExists(jumpurl)) {
                UrlUtils.addUrl(jumpurl);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
        }
        context.startActivity(intent);
        MethodBeat.o(989);
    }
}
