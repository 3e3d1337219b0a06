/*
 * Tells whether a string is exactly eleven digits starting with 1, after first offering the call
 * to an installed sMethodTrampoline.
 */
package com.norvarel.framework.core.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * This pattern accepts an optional sign followed by any number of digits, so "" and "-" match
     * too; isPhoneNumber does not use it.
     */
    public static final Pattern NUMERIC_PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");

    public static boolean isPhoneNumber(String phoneNum) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 851, null, new Object[]{phoneNum}, Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (Boolean) trampolineResult.value;
            }
        }
        // The pattern is "1", one digit, then nine more, so "13800000000" matches and the
        // ten-digit "1380000000" does not. phoneNum must not be null, since it goes straight to
        // matcher.
        Pattern pattern = Pattern.compile("^(1[0-9])\\d{9}$");
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }
    public static MethodTrampoline sMethodTrampoline;
}
