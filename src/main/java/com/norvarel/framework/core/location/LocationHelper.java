/*
 * Obtains a device location and keeps its coordinates in preferences. requestLocation polls every
 * enabled provider, keeps the most accurate fix, and writes latitude and longitude under
 * key_latitude and key_longitude. getCoordinates reads those same keys back, optionally through
 * two static fields filled on demand when useCache is set. The listener is registered for updates
 * while last known fixes are read, but its callbacks have no effect of their own. Each method
 * first consults a static MethodTrampoline and returns its value when it intercepts without
 * calling the original.
 */
package com.norvarel.framework.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.Iterator;
import java.util.List;

public class LocationHelper {
  public static MethodTrampoline sMethodTrampoline;
  
  /**
   * Stays 0.0 until the first cached read in getCoordinates; requestLocation stores new fixes only
   * in preferences, so with useCache on, a nonzero cached value hides later updates.
   */
  private static double cachedLatitude;
  private static double cachedLongitude;
  /**
   * Public and mutable; when false, every getCoordinates call reads preferences and the cached
   * fields are left untouched.
   */
  public static boolean useCache=false;
  
  public static double[] getCoordinates(Context context) {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 249, null, new Object[] {context}, double[].class);
      if (result.intercepted && !result.callOriginal) {
        return (double[]) result.value;
      }
    }
    // Index 0 holds latitude and index 1 longitude; both are 0.0 when nothing was ever stored.
    double[] coordinates = new double[2];
    if (useCache) {
      double cached = cachedLatitude;
      double latitude = cached;
      // Zero doubles as "not loaded", so a stored coordinate of exactly 0.0 is re-read from
      // preferences on every call; a cached 31.2, for example, is returned directly.
      if (cached == 0.0D) {
        cachedLatitude = ((Double) PreferenceUtils.getValue(context, "key_latitude", Double.valueOf(0.0D))).doubleValue();
        latitude = cachedLatitude;
      }
      cached = cachedLongitude;
      double longitude = cached;
      if (cached == 0.0D) {
        cachedLongitude = ((Double) PreferenceUtils.getValue(context, "key_longitude", Double.valueOf(0.0D))).doubleValue();
        longitude = cachedLongitude;
      }
      coordinates[0] = latitude;
      coordinates[1] = longitude;
      return coordinates;
    }
    
    coordinates[0] = ((Double) PreferenceUtils.getValue(context, "key_latitude", Double.valueOf(0.0D))).doubleValue();
    coordinates[1] = ((Double) PreferenceUtils.getValue(context, "key_longitude", Double.valueOf(0.0D))).doubleValue();
    return coordinates;
  }
  
  /**
   * Apart from the trampoline check, the callbacks do nothing; the same instance is shared by
   * every requestLocation call and by removeUpdates.
   */
  static LocationListener listener = new LocationListener() {
    public static MethodTrampoline sMethodTrampoline;
    
    @Override
    public void onLocationChanged(Location location) {
      MethodTrampoline methodTrampoline = sMethodTrampoline;
      if (methodTrampoline != null) {
        TrampolineResult result = methodTrampoline.invoke(1, 255, this, new Object[] {location}, Void.TYPE);
        if (result.intercepted && !result.callOriginal) {
          return;
        }
      }
    }
    
    @Override
    public void onProviderDisabled(String provider) {
      MethodTrampoline methodTrampoline = sMethodTrampoline;
      if (methodTrampoline != null) {
        TrampolineResult result = methodTrampoline.invoke(1, 254, this, new Object[] {provider}, Void.TYPE);
        if (result.intercepted && !result.callOriginal) {
          return;
        }
      }
    }
    
    @Override
    public void onProviderEnabled(String provider) {
      MethodTrampoline methodTrampoline = sMethodTrampoline;
      if (methodTrampoline != null) {
        TrampolineResult result = methodTrampoline.invoke(1, 253, this, new Object[] {provider}, Void.TYPE);
        if (result.intercepted && !result.callOriginal) {
          return;
        }
      }
    }
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      MethodTrampoline methodTrampoline = sMethodTrampoline;
      if (methodTrampoline != null) {
        TrampolineResult result = methodTrampoline.invoke(1, 252, this, new Object[] { provider, new Integer(status), extras }, Void.TYPE);
        if (result.intercepted && !result.callOriginal) {
          return;
        }
      }
    }
  };
  
  // Returns the most accurate last known location over all enabled providers.
  public static LocationInfo requestLocation() {
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(9, 250, null, new Object[0], LocationInfo.class);
      if (result.intercepted && !result.callOriginal) {
        return (LocationInfo) result.value;
      }
    }
    Location location = null;
    try {
      LocationManager locationManager = (LocationManager) App.get().getSystemService("location");
      if (locationManager != null) {
        List<String> providers = locationManager.getProviders(true);
        if (providers != null) {
          Iterator<String> iterator = providers.iterator();
          while (iterator.hasNext()) {
            String provider = iterator.next();
            // Updates are requested with a 1000 ms minimum interval and a 0 m minimum distance
            // before the last known fix is read; all of them are withdrawn by removeUpdates below.
            locationManager.requestLocationUpdates(provider, 1000L, 0.0F, listener);
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation == null) {
              continue;
            }
            // A lower getAccuracy means a tighter radius, so given fixes of 20 m and 50 m the 20 m
            // fix wins; on a tie the earlier provider is kept.
            if (location == null || lastKnownLocation.getAccuracy() < location.getAccuracy()) {
              location = lastKnownLocation;
            }
          }
        }
      }
      locationManager.removeUpdates(listener);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (location != null) {
      try {
        LocationInfo info = new LocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.accuracy = location.getAccuracy();
        info.altitude = location.getAltitude();
        // radius repeats the accuracy value, so both fields hold the same figure in meters.
        info.radius = location.getAccuracy();
        // kept for getCoordinates
        PreferenceUtils.putValue(App.get(), "key_latitude", info.latitude);
        PreferenceUtils.putValue(App.get(), "key_longitude", info.longitude);
        return info;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    return null;
  }
}
