/*
 * Opens a web link carried in an activity's incoming Bundle. Before its own logic, handle lets the
 * static MethodTrampoline answer the call: when the hook reports handled and not callOriginal, its
 * boolean result is returned instead.
 */
package com.norvarel.seafood.main.handler;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 打开参数中携带的目标链接
 */
public class TargetUrlHandler implements IntentHandler {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public boolean handle(Activity activity, Bundle data) {
        MethodBeat.i(1306);
        MethodTrampoline sMethodTrampoline = TargetUrlHandler.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8976, this, new Object[]{activity, data}, boolean.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                boolean booleanValue = (Boolean) patchResult.result;
                MethodBeat.o(1306);
                return booleanValue;
            }
        }
        // TextUtils.isEmpty skips both a missing key and an empty string, so nothing is opened in
        // either case; a null data Bundle throws NullPointerException on this line.
        String targetUrl = data.getString("field_target_url");
        if (!TextUtils.isEmpty(targetUrl)) {
            WebLauncher.openUrl(activity, targetUrl);
        }
        MethodBeat.o(1306);
        // Returns false whether or not a link was opened.
        return false;
    }
}
