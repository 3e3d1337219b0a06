/*
 * Checks that a string can be parsed as a Uri and decodes percent-encoded text as UTF-8. Each
 * method first defers to sMethodTrampoline when it is set.
 */
package com.norvarel.framework.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UriUtils {
    public static MethodTrampoline sMethodTrampoline;

    public static boolean isValidUri(String uriStr) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 926, null, new Object[]{uriStr}, Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Boolean) trampolineResult.value).booleanValue();
            }
        }
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        try {
            // Uri.parse does not validate syntax, so non-empty text returns true unless parse
            // itself throws.
            Uri.parse(uriStr);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String decodeUrl(String url) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 928, null, new Object[]{url}, String.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (String) trampolineResult.value;
            }
        }
        try {
            // "+" and "%20" both become spaces. Only UnsupportedEncodingException is caught, so
            // the IllegalArgumentException from a bad escape such as "%zz" reaches the caller.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The input comes back unchanged if the UTF-8 lookup fails.
            return url;
        }
    }
}
