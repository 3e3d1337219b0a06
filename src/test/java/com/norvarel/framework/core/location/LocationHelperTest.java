/*
 * Gives the shadow LocationManager an enabled GPS provider with a last known fix. It then checks
 * that LocationHelper.requestLocation reports that fix, that getCoordinates returns its latitude
 * and longitude, and that the latitude is stored as a float in the qk_app preferences.
 */
package com.norvarel.framework.core.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.norvarel.framework.core.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void theLastFixIsKeptInQkAppPrefsForTheCoordinates() {
        Application app = RuntimeEnvironment.getApplication();
        // requestLocation takes no context, so App is given the application first.
        App.setApplicationContext(app);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setAccuracy(8f);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        LocationInfo info = LocationHelper.requestLocation();

        assertEquals(31.25, info.latitude, 0);
        assertArrayEquals(new double[]{31.25, 121.5}, LocationHelper.getCoordinates(app), 0.0001);
        // 31.25 is exactly representable as a float, so the stored value can be compared with a
        // delta of 0.
        assertEquals(31.25f, app.getSharedPreferences("qk_app", Context.MODE_PRIVATE).getFloat("key_latitude", 0), 0);
    }
}
