/*
 * Stand-in for AMap's location client (com.amap.api.location, not served), a device: a() hands the listener one fix,
 * the most accurate last known location of the platform's enabled providers, or an error when there is none.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Starts locating. */
    public void a() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        listener.onLocationChanged(best != null ? new AMapLocation(best) : new AMapLocation(AMapLocation.ERROR_NO_FIX, "no last known location"));
    }
}
