/*
 * Collects device and OS details as strings: telephony device id, android_id, screen size, OS
 * release, model, brand, a persisted random UUID, phone number and a fixed platform type. deviceId
 * is cached in a static field and the UUID is persisted through PreferenceUtils, so both stay
 * stable across calls. Each method first consults sMethodTrampoline and returns its result when it
 * is handled without callOrigin. Most lookups catch failures and turn them into empty strings or
 * null instead of throwing.
 */
package com.norvarel.framework.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Static cache for getDeviceId; an empty value is looked up again on the next call.
     */
    private static String deviceId;

    /**
     * 获取设备号
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 510, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        // The telephony query runs only while nothing is cached and a context is given; "phone" is
        // the TELEPHONY_SERVICE name.
        if (TextUtils.isEmpty(deviceId) && context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                // 0 is PackageManager.PERMISSION_GRANTED; without READ_PHONE_STATE the id stays
                // unset and the method returns an empty string.
                if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Guarantees a non-null result, so callers compare against "" rather than null.
        if (null == deviceId) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取android_id
     */
    public static String getAndroidId(Context context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 511, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        try {
            // Concatenating with "" turns a null lookup into the text "null"; only an exception,
            // such as a null context, gives the empty string.
            return "" + Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取系统宽度
     */
    public static String getScreenWidth(Activity context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 514, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        // Sizes come from the default display's metrics; if no display is returned, the new
        // DisplayMetrics stays zeroed and the result is "0".
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(displayMetrics);
        }
        return "" + displayMetrics.widthPixels;
    }

    /**
     * 获取系统高度
     */
    public static String getScreenHeight(Activity context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 515, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(displayMetrics);
        }
        return "" + displayMetrics.heightPixels;
    }

    /**
     * 获取手机系统版本
     */
    public static String getOsVersion() {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 520, null, new Object[]{}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 521, null, new Object[]{}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        String model = android.os.Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 523, null, new Object[]{}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        return TextUtils.isEmpty(android.os.Build.BRAND) ? "" : android.os.Build.BRAND;
    }

    /**
     * 获取uuid
     */
    public static String getUuid(Context context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 531, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        // A fresh 32-character hex UUID is generated on every call, but it is stored and returned
        // only when nothing is saved under key_uuid yet; otherwise the saved value is returned and
        // the new one is discarded.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String value = (String) PreferenceUtils.getValue(context, "key_uuid", (Object) "");
        if (TextUtils.isEmpty(value)) {
            PreferenceUtils.putValue(context, "key_uuid", uuid);
            return uuid;
        }
        return value;
    }

    public static String getPhoneNumber(Context context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 536, null, new Object[]{context}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        String phoneNumber = null;

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
            phoneNumber = manager.getLine1Number();
            // The length check runs before trimming: "+0012345678901" (14 chars) returns its last
            // 11, "12345678901", while a shorter or null number returns null.
            if (phoneNumber != null && phoneNumber.length() >= 11) {
                String start = phoneNumber.trim();
                return start.substring(start.length() - 11);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the untrimmed number read so far is returned, or null if getLine1Number
            // itself threw; a value of 11 or more chars whose trimmed form is shorter also lands
            // here through substring.
            return phoneNumber;
        }
    }

    public static String getPlatformType() {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 519, null, new Object[]{}, String.class);
            if (tr.handled && !tr.callOrigin) {
                return (String) tr.result;
            }
        }
        return "2";
    }

	public static MethodTrampoline sMethodTrampoline;

}
