/*
 * Answers a location request by sending an ApiResponse.PositionInfo to a stored callback, built
 * from the most accurate last known location across all providers. setBridgeCallBack must run
 * before getCurrentPosition or onRequestPermissionsResult, because both call bridgeCallback.action
 * without a null check. If neither location permission is held, getCurrentPosition requests both
 * under code 1001 and sends nothing. The outcome then arrives through onRequestPermissionsResult,
 * which either reports the denial or calls getCurrentPosition again.
 */
package com.norvarel.qu.open.utlis;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.support.PermissionHelper;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.List;
import java.util.Locale;

public class LocationUtils {

    /**
     * Identifies this permission request, so onRequestPermissionsResult can ignore results that
     * carry any other code.
     */
    public static final int PERMISSION_LOCATION_REQUESTCODE = 1001;
    /**
     * Shared by all calls, and setting it again replaces the target for every later result.
     */
    private static ActionCallback<ApiResponse.PositionInfo> bridgeCallback;
    public static MethodTrampoline sMethodTrampoline;

    public static void getCurrentPosition(Activity activity) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5304, null, new Object[]{activity}, Void.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return;
            }
        }
        ApiResponse.PositionInfo positionInfo = new ApiResponse.PositionInfo();
        // Either permission is enough to read a last known location.
        if (PermissionHelper.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION") || PermissionHelper.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")) {
            Location lastKnownLocation = getLastKnownLocation(activity);
            // No provider has a cached fix, so the callback receives error code -1 and a failure
            // message, with no coordinates.
            if (lastKnownLocation == null) {
                ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
                positionInfo.errorInfo = errorInfo;
                errorInfo.errorCode = -1;
                positionInfo.errorInfo.errorMsg = "获取位置信息失败";
                bridgeCallback.action(positionInfo);
                return;
            }

            positionInfo.coordInfo = new ApiResponse.CoordInfo();
            positionInfo.coordInfo.lat = String.valueOf(lastKnownLocation.getLatitude());
            positionInfo.coordInfo.lon = String.valueOf(lastKnownLocation.getLongitude());
            positionInfo.coordInfo.speed = String.valueOf(lastKnownLocation.getSpeed());
            positionInfo.coordInfo.accuracy = String.valueOf(lastKnownLocation.getAccuracy());
            // Both accuracy fields take the same horizontal value from getAccuracy.
            positionInfo.coordInfo.altitudeAccuracy = String.valueOf(lastKnownLocation.getAccuracy());
            // The timestamp is the time of this call, not the time of the fix.
            positionInfo.timestamp = System.currentTimeMillis();
            bridgeCallback.action(positionInfo);
            return;
        }
        PermissionHelper.requestPermissions(activity, PERMISSION_LOCATION_REQUESTCODE, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    public static void setBridgeCallBack(ActionCallback callback) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5305, null, new Object[]{callback}, Void.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return;
            }
        }
        bridgeCallback = callback;
    }

    /**
     * The method takes longitude first, but Geocoder.getFromLocation takes latitude first. At most
     * one result is requested, and any exception yields null.
     */
    private static List<Address> getAddress(Context context, double longitude, double latitude) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(10, 5306, null, new Object[]{context, new Double(longitude), new Double(latitude)}, List.class);
            if (invoke.handled && !invoke.fallback) {
                return (List) invoke.result;
            }
        }
        List<Address> list = null;
        try {
            list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static Location getLastKnownLocation(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(10, 5307, null, new Object[]{context}, Location.class);
            if (invoke.handled && !invoke.fallback) {
                return (Location) invoke.result;
            }
        }
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        List<String> allProviders = locationManager.getAllProviders();
        Location location = null;
        // keep the most accurate last known location over all providers
        for (String provider : allProviders) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            // Providers with no fix are skipped, and when accuracies are equal the earlier
            // provider in getAllProviders order is kept.
            if (lastKnownLocation != null && (location == null || lastKnownLocation.getAccuracy() < location.getAccuracy())) {
                location = lastKnownLocation;
            }
        }
        return location;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5308, null, new Object[]{activity, new Integer(requestCode), permissions, grantResults}, Void.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return;
            }
        }
        ApiResponse.PositionInfo positionInfo = new ApiResponse.PositionInfo();
        if (requestCode != PERMISSION_LOCATION_REQUESTCODE) {
            return;
        }
        // Only the first result is checked. An empty array, or any value other than 0, counts as a
        // denial: a short toast is shown and error code -2 is sent with a no-permission message.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            Toast.makeText(activity, "没有定位权限", 0).show();
            ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
            positionInfo.errorInfo = errorInfo;
            errorInfo.errorCode = -2;
            positionInfo.errorInfo.errorMsg = "没有定位权限";
            bridgeCallback.action(positionInfo);
            return;
        }
        // If permission was granted, getCurrentPosition runs again from its permission check, and
        // when that passes the callback receives a position or error -1.
        getCurrentPosition(activity);
    }
}
