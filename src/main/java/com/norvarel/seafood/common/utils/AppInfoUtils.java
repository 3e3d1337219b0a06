/*
 * Static lookups of package information. getVersionName reads versionName from the installed
 * package. getAppPackageName returns this app's package name with a ".debug" part cut off, or a
 * fixed default when the name is unavailable. getApkPackageInfo parses an APK file on disk. Each
 * method first lets sMethodTrampoline supply the result. Failures yield null rather than an
 * exception.
 */
package com.norvarel.seafood.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norvarel.open.qbase.info.ChannelHelper;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class AppInfoUtils extends ChannelHelper {
    public static MethodTrampoline sMethodTrampoline;

    public static String getVersionName(Context context) {
        MethodBeat.i(931);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8610, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.passThrough) {
                String str = (String) tr.result;
                MethodBeat.o(931);
                return str;
            }
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String version = null;
        try {
            // Flags 0 requests no extra data; a missing package or any other Throwable leaves
            // version as null.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(931);
        return version;
    }

    public static String getAppPackageName(Context context) {
        MethodBeat.i(932);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8613, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.passThrough) {
                String str = (String) tr.result;
                MethodBeat.o(932);
                return str;
            }
        }

        // A null context or an empty name falls through to the literal default below.
        if (context != null) {
            String str = context.getPackageName();
            if (!TextUtils.isEmpty(str)) {
                if (str.contains(".debug")) {
                    // split takes a regular expression and drops trailing empty strings:
                    // "com.foo.debug" gives ["com.foo"], so "com.foo" is returned.
                    String[] strings = str.split(".debug");
                    // A name that is exactly ".debug" splits to an empty array, so this check
                    // fails and the full name is returned below.
                    if (strings != null && strings.length >= 1) {
                        MethodBeat.o(932);
                        return strings[0];
                    }
                }
                MethodBeat.o(932);
                return str;
            }
        }
        MethodBeat.o(932);
        return "com.example.app";
    }

    public static PackageInfo getApkPackageInfo(Context context, String path) {
        MethodBeat.i(933);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8616, null, new Object[]{context, path}, PackageInfo.class);
            if (tr.handled && !tr.passThrough) {
                PackageInfo packageInfo = (PackageInfo) tr.result;
                MethodBeat.o(933);
                return packageInfo;
            }
        }

        PackageInfo info = null;
        // A null context or empty path returns null without asking PackageManager.
        if (context == null || TextUtils.isEmpty(path)) {
            MethodBeat.o(933);
            return info;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null when the file cannot be parsed as an APK; an exception also becomes
            // null.
            info = pm.getPackageArchiveInfo(path, 0);
        } catch (Exception e) {
            MethodBeat.o(933);
            return null;
        }
        MethodBeat.o(933);
        return info;
    }
}
