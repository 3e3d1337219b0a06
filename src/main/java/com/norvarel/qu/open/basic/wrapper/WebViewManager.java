/*
 * WebViewManager extends the base web view manager with a static URL parser and a user agent
 * extension. Both methods defer to sMethodTrampoline first when it handles the call without
 * pass-through.
 */
package com.norvarel.qu.open.basic.wrapper;

import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.AppUtils2;
import com.norvarel.qu.open.basic.UrlParams;
import com.norvarel.qu.open.web.base.BaseUrlParams;
import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * 自定义的WebView管理类
 */

public class WebViewManager extends BaseWebViewManager {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * A null or empty url yields an empty UrlParams.
     */
    public static BaseUrlParams parseRequestParams(String url) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 4850, null, new Object[]{url}, BaseUrlParams.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (BaseUrlParams) patchResult.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return new UrlParams();
        }
        Uri uri = Uri.parse(url);
        String title = uri.getQueryParameter("title");
        String pageType = uri.getQueryParameter("pageType");
        BaseUrlParams requestParams = new UrlParams();
        requestParams.title = title;
        requestParams.pageType = pageType;

        return requestParams;
    }

    @Override
    public void initUserAgent() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4851, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        // The existing user agent is extended rather than replaced. With version code 120,
        // "Mozilla/5.0 …" becomes "Mozilla/5.0 … qapp_android qapp_version_120". This requires the
        // inherited webView to be set before the call.
        StringBuilder sb = new StringBuilder(webView.getSettings().getUserAgentString());
        sb.append(" " + "qapp_android" + " ");
        sb.append("qapp_version_" + AppUtils2.getVersionCode());
        webView.getSettings().setUserAgentString(sb.toString());
    }
}
