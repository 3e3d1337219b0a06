/*
 * Supplies two device identifiers. One is a unique string read from stored preferences and cached
 * in a static field; the other is the telephony device id, returned only when the phone-state
 * permission has been granted.
 */
package com.norvarel.seafood.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class DeviceUtils {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Cache for getUniqueId; it stays empty until a non-empty value is found in preferences.
     */
    private static String uniqueId;
    private static final String TAG = "d";

    static {
        MethodBeat.i(912);
        MethodBeat.o(912);
    }

    public static String getUniqueId() {
        MethodBeat.i(910);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8537, null, new Object[0], String.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                String patched = (String) trampolineResult.result;
                MethodBeat.o(910);
                return patched;
            }
        }
        // A null or empty cache triggers a preference read on every call, so the value is kept
        // only once it is non-empty.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = PreferenceUtils.getString("UNIQUESTR");
        }
        String id = uniqueId;
        MethodBeat.o(910);
        return id;
    }

    public static String getImei(Context context) {
        MethodBeat.i(911);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8544, null, new Object[]{context}, String.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                String patched = (String) trampolineResult.result;
                MethodBeat.o(911);
                return patched;
            }
        }
        // Without READ_PHONE_STATE the method returns an empty string and never calls
        // TelephonyManager.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returned exactly as the platform gives it, with no empty-string substitution.
            String deviceId = telephonyManager.getDeviceId();
            MethodBeat.o(911);
            return deviceId;
        }
        MethodBeat.o(911);
        return "";
    }

}
