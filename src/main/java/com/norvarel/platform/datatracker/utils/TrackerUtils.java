/*
 * Builds the header maps that the data tracker sends with its uploads, filled with device, app,
 * user, network, carrier and location values. getPostHead and getCmdPostHead are the two entry
 * points. Both take the context from TrackerConfig, return an empty map when it is null, and
 * otherwise call the getters below for each value. Device strings are URL-encoded once in the
 * static initializer and reused on every call. Every static method first offers its call to the
 * shared MethodTrampoline, which can replace the method's own result.
 */
package com.norvarel.platform.datatracker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.location.LocationHelper;
import com.norvarel.framework.core.utils.AppUtils2;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.TrackerConfig;
import com.norvarel.platform.quid.QuidUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.net.URLEncoder;
import java.util.HashMap;

public class TrackerUtils {
    /**
     * Hook checked at the start of each static method: when it is set and reports intercepted and
     * not passThrough, its result is returned instead of the method's own. The nested enums keep
     * their own separate field.
     */
    public static MethodTrampoline sMethodTrampoline;
    /**
     * These four values are filled once when the class loads and then read by both header builders
     * without being encoded again.
     */
    private static String osVersion;
    private static String deviceModel;
    private static String deviceManufacturer;
    private static String sBrand;

    static {
        // Each Build field is encoded in its own try, so one failure (for example URLEncoder
        // throwing on a null value) only sets that one field to "unknown". A model "Pixel 7"
        // becomes "Pixel+7", because URLEncoder turns spaces into plus signs.
        try {
            osVersion = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        } catch (Exception e) {
            osVersion = "unknown";
            e.printStackTrace();
        }
        try {
            deviceModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {
            deviceModel = "unknown";
            e.printStackTrace();
        }
        try {
            deviceManufacturer = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (Exception e) {
            deviceManufacturer = "unknown";
            e.printStackTrace();
        }
        try {
            sBrand = URLEncoder.encode(Build.BRAND, "UTF-8");
        } catch (Exception e) {
            sBrand = "unknown";
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh map on each call, so callers may add to it. With no context in TrackerConfig
     * it returns an empty map rather than a partial one.
     */
    public static HashMap<String, String> getPostHead(@NonNull String appVersion, @NonNull String versionCode) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4584, null, new Object[]{appVersion, versionCode}, HashMap.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (HashMap<String, String>) trampolineResult.result;
            }
        }
        // Every getter below needs this context, so a null context ends the method here before any
        // of them runs.
        Context context = TrackerConfig.get().getContext();
        if (context == null) {
            return new HashMap<String, String>();
        }
        String memberId = getMemberIdOrZero();
        String tk = getTk(context);

        // Only elements 0 and 1 are read, as latitude and longitude in that order.
        double[] latAndLon = LocationHelper.getCoordinates(context);
        HashMap<String, String> headers = new HashMap<>();

        //协议版本固定
        headers.put("Protocol-Version", "2.0");
        headers.put("Os", "android");
        headers.put("Device", setNotNull(DeviceUtils.getDeviceId(context)));
        headers.put("Android-Id", setNotNull(DeviceUtils.getAndroidId(context)));
        headers.put("Distinct-Id", setNotNull(getDistinctId(context)));
        headers.put("Tuid", setNotNull(getTuid(context)));
        headers.put("Tk", setNotNull(tk));
        headers.put("Mid", setNotNull(memberId));
        headers.put("Uuid", setNotNull(DeviceUtils.getUuid(context)));
        headers.put("App-Version", setNotNull(versionCode));
        headers.put("Os-Version", setNotNull(osVersion));
        headers.put("Device-Mode", setNotNull(deviceModel));
        headers.put("Device-Manu", setNotNull(deviceManufacturer));
        // The numeric SDK level is written directly, without setNotNull, because concatenating an
        // int with "" never yields null.
        headers.put("Os-Code", Build.VERSION.SDK_INT + "");
        headers.put("Device-Brand", setNotNull(sBrand));
        // Carrier comes from the IMSI prefix. When no prefix matches, or the IMSI can't be read,
        // the value is the empty name of TYPE_UNKNOWN.
        headers.put("Device-Carrier", setNotNull(getOperatorType().getStr()));
        headers.put("Screen-Width", setNotNull(TrackerConfig.get().getScreenWith()));
        headers.put("Screen-Height", setNotNull(TrackerConfig.get().getScreenHeight()));
        headers.put("Dtu", setNotNull(AppUtils2.getChannel(context)));
        headers.put("Network", setNotNull(getNetworkType().getStr()));
        // getService() is dereferenced at once, so this line needs TrackerConfig to hold a
        // provider.
        headers.put("Vest-Name", setNotNull(getService().getVestName()));
        // Here the environment follows DataTracker.isDebug(). getCmdPostHead instead asks the
        // provider's isDebugMode(), so the two maps can differ if those two flags disagree.
        headers.put("Env", DataTracker.isDebug() ? "test" : "prod");
        headers.put("Lat", setNotNull(String.valueOf(latAndLon[0])));
        headers.put("Lon", setNotNull(String.valueOf(latAndLon[1])));
        headers.put("App-Subversion", setNotNull(appVersion));

        // The Debug header is added only in debug builds. In prod the key is absent rather than
        // set to another value.
        if (DataTracker.isDebug()) {
            headers.put("Debug", setNotNull("1"));
        }

        return headers;
    }

    /**
     * Builds the second header set, under short upper-case keys, from the same sources as
     * getPostHead. It also adds the push GUID, the network type name from NetworkUtil, A/B test
     * ids and the provider's timestamp. With no context it returns an empty map.
     */
    public static HashMap<String, String> getCmdPostHead(@NonNull String version, @NonNull String versionCode) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4585, null, new Object[]{version, versionCode}, HashMap.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (HashMap<String, String>) trampolineResult.result;
            }
        }
        Context context = TrackerConfig.get().getContext();
        if (context == null) {
            return new HashMap<String, String>();
        }
        String memberId = getMemberIdOrZero();
        String tk = getTk(context);
        String guid = getGuid(context);

        double[] latAndLon = LocationHelper.getCoordinates(context);
        HashMap<String, String> headers = new HashMap<>();
        // The stored A/B ids default to "" when nothing is saved. The empty string then keeps
        // EXPIDS out of the map below.
        String abIds = AbTestSpUtil.getInstance(context).getData("key_ab_test_ids", "");

        headers.put("SYS", "1");
        headers.put("DC", setNotNull(DeviceUtils.getDeviceId(context)));
        headers.put("VER", setNotNull(version));
        headers.put("VN", setNotNull(versionCode));
        headers.put("UUID", setNotNull(DeviceUtils.getUuid(context)));
        headers.put("NET", setNotNull(NetworkUtil.getNetworkTypeName(context)));
        headers.put("OV", setNotNull(osVersion));
        headers.put("OC", Build.VERSION.SDK_INT + "");
        headers.put("MO", setNotNull(deviceModel));
        headers.put("MA", setNotNull(deviceManufacturer));
        headers.put("DTU", setNotNull(AppUtils2.getChannel(context)));
        // String.valueOf on a double never returns null, so these two skip setNotNull.
        headers.put("LAT", String.valueOf(latAndLon[0]));
        headers.put("LON", String.valueOf(latAndLon[1]));
        headers.put("MI", setNotNull(memberId));
        headers.put("TK", setNotNull(tk));
        headers.put("GUID", setNotNull(guid));
        headers.put("ENV", getService().isDebugMode() ? "test" : "prod");
        if (!TextUtils.isEmpty(abIds)) {
            headers.put("EXPIDS", abIds);
        }
        // Unlike the other values, the timestamp is read from the provider on every call.
        headers.put("SERVER_TIME", String.valueOf(getService().getGlobalTimestamp()));
        headers.put("DISTINCT-ID", setNotNull(getDistinctId(context)));
        headers.put("TUID", setNotNull(getTuid(context)));
        headers.put("Android-Id", setNotNull(DeviceUtils.getAndroidId(context)));
        headers.put("Device-Brand", setNotNull(sBrand));
        headers.put("Device-Carrier", setNotNull(getOperatorType().getStr()));

        return headers;
    }

    /**
     * Turns null into "" and returns every other string unchanged, an empty one included. Header
     * maps use it so that no value is ever null.
     */
    public static String setNotNull(String m) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4586, null, new Object[]{m}, String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (String) trampolineResult.result;
            }
        }
        return m == null ? "" : m;
    }

    /**
     * Asks the app's own content provider for the GUID through ContentResolver.call. Any
     * exception, such as a missing provider, or a null result Bundle yields "".
     */
    public static String getGuid(Context context) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4587, null, new Object[]{context}, String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (String) trampolineResult.result;
            }
        }
        String guid = "";
        try {
            String packageName = context.getPackageName();
            String uriString = "content://" + packageName + ".push.contentprovider";
            Bundle result = context.getContentResolver().call(Uri.parse(uriString), "get_guid", null, null);
            // A Bundle without the "guid" key also gives "", so callers get "" and not null on the
            // normal path.
            guid = result == null ? "" : result.getString("guid", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return guid;
    }

    /**
     * Converts AppUtils2's version code to its decimal string form.
     */
    public static String getGlobalVersionCode() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4588, null, new Object[0], String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (String) trampolineResult.result;
            }
        }
        return String.valueOf(AppUtils2.getVersionCode());
    }

    public static String getGlobalVersionName() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4589, null, new Object[0], String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (String) trampolineResult.result;
            }
        }
        return AppUtils2.getVersionName();
    }

    /**
     * Source of the tracker provider used for the vest name, debug mode, member id and timestamp.
     * Callers here use its result without a null check.
     */
    public static IDataTrackerProvider getService() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4590, null, new Object[0], IDataTrackerProvider.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (IDataTrackerProvider) trampolineResult.result;
            }
        }
        return TrackerConfig.get().getProvider();
    }

    /**
     * Each constant carries the lowercase label written into the "Network" header of getPostHead.
     */
    public enum NetworkType {
        TYPE_UNKNOWN("unknown"),
        TYPE_WIFI("wifi"),
        TYPE_2G("2g"),
        TYPE_3G("3g"),
        TYPE_4G("4g");
        
        public static MethodTrampoline sMethodTrampoline;
        private String str;

        NetworkType(String str) {
            this.str = str;
        }

        /**
         * Returns the label given to the constant, unless this enum's own trampoline replaces it.
         */
        public String getStr() {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult trampolineResult = trampoline.invoke(1, 4599, this, new Object[0], String.class);
                if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                    return (String) trampolineResult.result;
                }
            }
            return this.str;
        }
    }

    /**
     * Returns "0" for a null context; otherwise the value comes from InnoMain.loadInfo.
     */
    public static String getTk(Context context) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4591, null, new Object[]{context}, String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (String) trampolineResult.result;
            }
        }
        if (context == null) {
            return "0";
        }
        return InnoMain.loadInfo(context);
    }

    /**
     * Any member id that is null or empty is reported as "0", so the Mid/MI headers always hold a
     * value.
     */
    public static String getMemberIdOrZero() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4592, null, new Object[0], String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (String) trampolineResult.result;
            }
        }
        String memberId = getService().getMemberId();
        if (TextUtils.isEmpty(memberId)) {
            return "0";
        }
        return memberId;
    }

    /**
     * Same null-context rule as getTk: "0" for null, otherwise the value comes from
     * InnoMain.loadTuid.
     */
    public static String getTuid(Context context) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4593, null, new Object[]{context}, String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (String) trampolineResult.result;
            }
        }
        if (context == null) {
            return "0";
        }
        return InnoMain.loadTuid(context);
    }

    public static String getDistinctId(Context context) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4594, null, new Object[]{context}, String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (String) trampolineResult.result;
            }
        }
        return QuidUtils.getDistinctId(context);
    }

    /**
     * Each carrier is matched by the list of prefixes the subscriber id may start with. mName is
     * the text used for the Device-Carrier header.
     */
    public enum OperatorType {
        /**
         * A null prefix list means isOperatorType always returns false for this constant, so the
         * lookup loop never selects it by match.
         */
        TYPE_UNKNOWN("", null),
        TYPE_MOBILE("mobile", new String[]{"46000", "46002", "46004", "46007"}),
        TYPE_TELECOM("telecom", new String[]{"46003", "46005", "46011"}),
        TYPE_CUGSM("unicom", new String[]{"46001", "46006", "46009"});
        
        public static MethodTrampoline sMethodTrampoline;
        private String mName;
        private String[] mOperatorIds;

        OperatorType(String mobile, String[] operatorIds) {
            this.mName = mobile;
            this.mOperatorIds = operatorIds;
        }

        /**
         * Returns true when operatorId starts with any listed prefix. An empty id or an empty or
         * null prefix list gives false. For example, "460011234567890" does not start with 46000,
         * 46002, 46004 or 46007, so it fails TYPE_MOBILE. It does start with "46001", so it
         * matches TYPE_CUGSM.
         */
        public boolean isOperatorType(String operatorId) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult trampolineResult = trampoline.invoke(1, 4602, this, new Object[]{operatorId}, Boolean.TYPE);
                if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                    return ((Boolean) trampolineResult.result).booleanValue();
                }
            }
            // This guard keeps the loop from running on a null id or a null array.
            if (TextUtils.isEmpty(operatorId) || this.mOperatorIds == null || this.mOperatorIds.length == 0) {
                return false;
            }
            for (int i = 0; i < this.mOperatorIds.length; i++) {
                if (operatorId.startsWith(this.mOperatorIds[i])) {
                    return true;
                }
            }
            return false;
        }

        public String getStr() {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult trampolineResult = trampoline.invoke(1, 4603, this, new Object[0], String.class);
                if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                    return (String) trampolineResult.result;
                }
            }
            return this.mName;
        }
    }

    /**
     * Classifies the active network as wifi, 2g, 3g, 4g or unknown. A missing context, a missing
     * ConnectivityManager, no active network, or a network that isn't available all give
     * TYPE_UNKNOWN.
     */
    public static NetworkType getNetworkType() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(9, 4595, null, new Object[0], NetworkType.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (NetworkType) trampolineResult.result;
            }
        }
        Context context = TrackerConfig.get().getContext();
        if (context == null) {
            return NetworkType.TYPE_UNKNOWN;
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return NetworkType.TYPE_UNKNOWN;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Type 1 is ConnectivityManager.TYPE_WIFI. Wifi returns before the state is checked,
            // so the state rules below apply only to other network types.
            if (networkInfo.getType() == 1) {
                return NetworkType.TYPE_WIFI;
            }
            NetworkInfo.State networkState = networkInfo.getState();
            String subtypeName = networkInfo.getSubtypeName();
            if (networkState == null) {
                return NetworkType.TYPE_UNKNOWN;
            }
            // Only a connected or connecting network is classed by generation. Any other state
            // falls through to TYPE_UNKNOWN.
            if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
                // The subtype name is checked before the numeric subtype, so a name containing
                // "lte" in any case gives 4g whatever its number.
                if (!TextUtils.isEmpty(subtypeName) && subtypeName.toUpperCase().contains("LTE")) {
                    return NetworkType.TYPE_4G;
                }
                // The cases are TelephonyManager NETWORK_TYPE codes: 13 is LTE, the 2G group
                // covers GPRS, EDGE, CDMA, 1xRTT and iDEN, and the 3G group covers the UMTS, EVDO,
                // HSPA and eHRPD codes.
                switch (networkInfo.getSubtype()) {
                    case 13:
                        return NetworkType.TYPE_4G;
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return NetworkType.TYPE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return NetworkType.TYPE_3G;
                    default:
                        // Unlisted subtype codes still count as 3g when the name is exactly
                        // TD-SCDMA, WCDMA or CDMA2000, ignoring case. Anything else is unknown.
                        if (!"TD-SCDMA".equalsIgnoreCase(subtypeName) && !"WCDMA".equalsIgnoreCase(subtypeName) && !"CDMA2000".equalsIgnoreCase(subtypeName)) {
                            return NetworkType.TYPE_UNKNOWN;
                        }
                        return NetworkType.TYPE_3G;
                }
            }
            return NetworkType.TYPE_UNKNOWN;
        }
        return NetworkType.TYPE_UNKNOWN;
    }

    /**
     * Maps the SIM's subscriber id to a carrier by prefix. Private, and used by both header
     * builders.
     */
    @SuppressLint({"MissingPermission"})
    private static OperatorType getOperatorType() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(10, 4596, null, new Object[0], OperatorType.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (OperatorType) trampolineResult.result;
            }
        }
        Context context = TrackerConfig.get().getContext();
        if (context == null) {
            return OperatorType.TYPE_UNKNOWN;
        }
        String imsi = null;
        // the carrier is told by the prefix of the subscriber id (IMSI)
        try {
            // getSubscriberId can throw, for example SecurityException without the phone-state
            // permission. The catch leaves imsi null, which the next check turns into
            // TYPE_UNKNOWN.
            imsi = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(imsi)) {
            return OperatorType.TYPE_UNKNOWN;
        }
        // Constants are tried in declaration order and the first match wins. TYPE_UNKNOWN,
        // declared first, can't match because its prefix list is null.
        OperatorType[] operatorTypeArr = OperatorType.values();
        for (OperatorType operatorType : operatorTypeArr) {
            if (operatorType != null && operatorType.isOperatorType(imsi)) {
                return operatorType;
            }
        }
        return OperatorType.TYPE_UNKNOWN;
    }
}
