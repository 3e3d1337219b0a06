/*
 * Static helpers that collect app and device facts into the API response models, and that open the
 * web view screens from API request options. Each public method first offers the call to the
 * shared sMethodTrampoline. If one is set and its result is handled without fallback, that result
 * is returned, or the method simply returns, and the local body is skipped. getAppInfo and
 * getSystemInfo only read from framework helpers and build new objects. The two open methods build
 * an Intent and start it, and mode 2 also reads and updates the URL record kept by UrlUtils.
 */
package com.norvarel.qu.open.utlis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.norvarel.framework.core.location.LocationHelper;
import com.norvarel.framework.core.location.LocationInfo;
import com.norvarel.framework.core.utils.AppUtils2;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.R;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.stepcounter.StepCounterManger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.List;

public class AppUtils {
    /**
     * Null unless assigned, and then every method runs its own body. When it is set, each call
     * passes it a fixed pair of numbers for that method along with the argument array.
     */
    public static MethodTrampoline sMethodTrampoline;

    public static boolean checkAppInstalled(Context context, String packageName) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5290, null, new Object[]{context, packageName}, Boolean.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return ((Boolean) invoke.result).booleanValue();
            }
        }
        // A null or empty name returns false without querying the package manager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages == null || installedPackages.isEmpty()) {
            return false;
        }
        // Linear scan over every installed package, comparing names exactly. No match, or an empty
        // list, gives false.
        for (int i = 0; i < installedPackages.size(); i++) {
            if (packageName.equals(installedPackages.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    public static ApiResponse.AppInfo getAppInfo(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5291, null, new Object[]{context}, ApiResponse.AppInfo.class);
            if (invoke.handled && !invoke.fallback) {
                return (ApiResponse.AppInfo) invoke.result;
            }
        }
        ApiResponse.AppInfo appInfo = new ApiResponse.AppInfo();
        appInfo.packageId = AppUtils2.getPackageInfo(context).packageName;
        appInfo.network = NetworkUtil.getNetworkTypeName(context);
        // id holds the app's display label, resolved through the package manager, not the package
        // name that goes into packageId.
        appInfo.id = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        appInfo.versionCode = String.valueOf(AppUtils2.getVersionCode());
        appInfo.versionName = AppUtils2.getVersionName();
        // Stored as the string "1" or "0" rather than as a boolean.
        appInfo.countSensor = StepCounterManger.get().isSupportStepCountSensor() ? "1" : "0";
        LocationInfo requestLocation = LocationHelper.requestLocation();
        // If LocationHelper returns no location, lat and lon keep the defaults of the new AppInfo,
        // so callers must allow them to be unset.
        if (requestLocation != null) {
            appInfo.lat = String.valueOf(requestLocation.latitude);
            appInfo.lon = String.valueOf(requestLocation.longitude);
        }
        return appInfo;
    }

    public static ApiResponse.SystemInfo getSystemInfo(Activity activity) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5292, null, new Object[]{activity}, ApiResponse.SystemInfo.class);
            if (invoke.handled && !invoke.fallback) {
                return (ApiResponse.SystemInfo) invoke.result;
            }
        }
        ApiResponse.SystemInfo systemInfo = new ApiResponse.SystemInfo();
        systemInfo.os = DeviceUtils.getPlatformType();
        systemInfo.osVersion = DeviceUtils.getOsVersion();
        systemInfo.model = DeviceUtils.getModel();
        systemInfo.brand = DeviceUtils.getBrand();
        systemInfo.density = activity.getResources().getDisplayMetrics().density;
        // Screen sizes arrive as strings and are parsed here. A non-numeric string makes parseInt
        // throw NumberFormatException out of this method.
        systemInfo.height = Integer.parseInt(DeviceUtils.getScreenHeight(activity));
        systemInfo.width = Integer.parseInt(DeviceUtils.getScreenWidth(activity));
        systemInfo.deviceCode = DeviceUtils.getDeviceId(activity);
        systemInfo.dtu = AppUtils2.getChannel(activity);
        return systemInfo;
    }

    public static void openActivity(Context context, ApiRequest.WebViewOptions webViewOptions) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5293, null, new Object[]{context, webViewOptions}, Void.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return;
            }
        }
        String url = webViewOptions.url;
        int mode = webViewOptions.mode;
        // engine 2 selects the activity class from QApp.getX5WebViewActivity. Any other value
        // falls back to QWebViewActivity.
        Intent intent = webViewOptions.engine == 2 ? new Intent(context, QApp.getX5WebViewActivity()) : new Intent(context, QWebViewActivity.class);
        intent.putExtra(Const.WEBVIEW_URL, url);
        intent.putExtra(Const.WEBVIEW_MODE, mode);
        // Unlike openWebActivity, this variant also asks the screen to tint its status bar, with
        // one color resource under the default key and a second under the _M key.
        intent.putExtra(Const.WEBVIEW_SUPPORT_CUSTOM_STATUS_BAR, true);
        intent.putExtra(Const.WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE, R.color.q_bg_system_bar);
        intent.putExtra(Const.WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE_M, R.color.q_white_ff);
        // Only mode 2 adds launch flags, and the first flag is added on both SDK branches. Other
        // modes start the screen with the extras alone.
        if (mode == 2) {
            if (Build.VERSION.SDK_INT >= 21) {
                intent.addFlags(524288);
            } else {
                intent.addFlags(524288);
            }
            // The second flag is added only when UrlUtils.isUrlExists returns false, and addUrl
            // records the URL before the screen starts.
            if (!UrlUtils.isUrlExists(url)) {
                UrlUtils.addUrl(url);
                intent.addFlags(134217728);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Same launch path as openActivity without the three status bar extras, so the screen receives
     * only the URL and the mode.
     */
    public static void openWebActivity(Context context, ApiRequest.WebViewOptions webViewOptions) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5294, null, new Object[]{context, webViewOptions}, Void.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return;
            }
        }
        String url = webViewOptions.url;
        int mode = webViewOptions.mode;
        Intent intent = webViewOptions.engine == 2 ? new Intent(context, QApp.getX5WebViewActivity()) : new Intent(context, QWebViewActivity.class);
        intent.putExtra(Const.WEBVIEW_URL, url);
        intent.putExtra(Const.WEBVIEW_MODE, mode);
        if (mode == 2) {
            if (Build.VERSION.SDK_INT >= 21) {
                intent.addFlags(524288);
            } else {
                intent.addFlags(524288);
            }
            if (!UrlUtils.isUrlExists(url)) {
                UrlUtils.addUrl(url);
                intent.addFlags(134217728);
            }
        }
        context.startActivity(intent);
    }
}
