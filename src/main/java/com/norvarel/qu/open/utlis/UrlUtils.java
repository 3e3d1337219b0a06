/*
 * Keeps a process-wide list of URL strings that callers register, query and unregister, and checks
 * whether a URL carries Const.QAPP_URL_TAG. All list access goes through getUrlMap, which
 * recreates the list if the static field is null. Each method first offers its call to the static
 * sMethodTrampoline and returns that result when the call is handled without a request for the
 * original code.
 */
package com.norvarel.qu.open.utlis;

import android.text.TextUtils;

import com.norvarel.qu.open.Const;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.ArrayList;
import java.util.List;

public class UrlUtils {

    /**
     * A list rather than a set, so adding the same URL twice stores it twice, and each removeUrl
     * call drops only the first occurrence.
     */
    private static List<String> sUrlMap = new ArrayList<>();
    public static MethodTrampoline sMethodTrampoline;

    private static List<String> getUrlMap() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(10, 5352, null, new Object[]{}, List.class);
            if (result.handled && !result.callOriginal) {
                return (List<String>) result.value;
            }
        }

        // Rebuilds the list on demand, so callers never receive null even if the field has been
        // cleared.
        if (sUrlMap == null) {
            sUrlMap = new ArrayList<>();
        }
        return sUrlMap;
    }

    public static boolean isUrlExists(String url) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(9, 5353, null, new Object[]{url}, boolean.class);
            if (result.handled && !result.callOriginal) {
                return (Boolean) result.value;
            }
        }

        // Matches with equals on the whole string, so a URL differing only in a query parameter is
        // not found; null always gives false because null is never added.
        return getUrlMap().contains(url);
    }

    public static void addUrl(String url) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(9, 5354, null, new Object[]{url}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // Null and empty strings are ignored, so the list never holds them.
        if (!TextUtils.isEmpty(url)) {
            getUrlMap().add(url);
        }
    }

    public static void removeUrl(String url) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(9, 5355, null, new Object[]{url}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // An unregistered URL leaves the list unchanged.
        if (!TextUtils.isEmpty(url)) {
            getUrlMap().remove(url);
        }
    }

    public static boolean checkIsWithQApp(String url) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(9, 5356, null, new Object[]{url}, boolean.class);
            if (result.handled && !result.callOriginal) {
                return (Boolean) result.value;
            }
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Substring match, so the tag counts wherever it appears in the URL, including the query.
        return url.contains(Const.QAPP_URL_TAG);
    }
}
