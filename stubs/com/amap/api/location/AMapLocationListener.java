/*
 * Stand-in for AMap's location listener (com.amap.api.location, not served): receives each fix of an AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
