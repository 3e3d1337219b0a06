/*
 * Reads application metadata (distribution channel via Walle, PackageInfo, version code and
 * version name) and hands a local APK file to the package installer. Channel, version code and
 * version name are kept in static fields after a successful read, so later calls skip the lookup.
 * Every public method first asks sMethodTrampoline, and if it reports handled and not callOrigin,
 * its result is returned instead of running the body.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;

/**
 * 获取application信息
 */
public class AppUtils2 {


    /**
     * Empty means not yet resolved; getChannel fills it on its first call and returns the cached
     * value after that.
     */
    private static String channel = "";

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 465, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        String sourceStr = "";
        try {
            // "d004" is passed as the reader's default, and any exception leaves sourceStr empty
            // so the fallback below still applies.
            sourceStr = WalleChannelReader.getChannel(context, "d004");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(sourceStr)) {
            sourceStr = "d004";
        }
        // One leading "d" is stripped, so the default "d004" becomes "004", while a channel
        // without that prefix is kept exactly as read.
        if (sourceStr.startsWith("d")) {
            sourceStr = sourceStr.substring(1);
        }
        channel = sourceStr;
        return sourceStr;
    }

    public static PackageInfo getPackageInfo(Context context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 466, null, new Object[]{context}, PackageInfo.class);
            if (tr.handled && !tr.callOrigin) {
                return (PackageInfo) tr.result;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        // Stays null when the package name is not found, so callers must handle a null
        // PackageInfo.
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * -1 marks an unread value; only a positive code counts as cached.
     */
    private static int versionCode = -1;

    /**
     * 获取应用的版本号
     */
    public static int getVersionCode() {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 467, null, new Object[]{}, int.class);
            if (tr.handled && !tr.callOrigin) {
                return (int) tr.result;
            }
        }
        if (versionCode > 0) {
            return versionCode;
        }
        try {
            versionCode = App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), 0).versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read returns 0 without caching it, so the next call tries the lookup again.
            return 0;
        }
    }

    private static String versionName;

    /**
     * 获取应用的版本名称
     */
    public static String getVersionName() {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 468, null, new Object[]{}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            // Reads through the App singleton rather than a passed context; a null versionName
            // from the package is returned as null and, being empty, is read again on the next
            // call.
            versionName = App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), 0).versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws, and this fallback is not cached.
        return "1.0.1";
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String apkUrl) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 479, null, new Object[]{context, apkUrl}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        // apkUrl is used as a local file path; if nothing exists there, the method returns without
        // any feedback.
        File file = new File(apkUrl);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        Uri uri = com.norvarel.framework.core.provider.FileUriHelper.getUriForFile(context, context.getPackageName() + ".provider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission on the content URI lets the installer open a file owned by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	public static MethodTrampoline sMethodTrampoline;
}
