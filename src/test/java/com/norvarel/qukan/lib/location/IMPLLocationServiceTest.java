/*
 * Checks that IMPLLocationService's binder answers a locate call with the device's last GPS fix.
 * The shadow LocationManager gets an enabled GPS provider and a known location before the service
 * is created. The test then binds, wraps the binder with ILocationService.Stub.asInterface and
 * passes a LocationCallback stub. The asserts read the answer right after locate returns, so the
 * callback has to run within that call.
 */
package com.norvarel.qukan.lib.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class IMPLLocationServiceTest {

    @Test
    public void locateAnswersWithTheDevicesFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Latitude 31.25, longitude 121.5 and accuracy 8 are exact binary floats, so the asserts
        // below can compare them with a delta of zero.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setAccuracy(8f);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        IBinder binder = Robolectric.buildService(IMPLLocationService.class).create().get()
                .onBind(new Intent(app, IMPLLocationService.class));

        MapLocationModel[] answer = new MapLocationModel[1];
        ILocationService.Stub.asInterface(binder).locate(new LocationCallback.Stub() {
            @Override
            public void onLocationResult(MapLocationModel location) {
                // The one-slot array lets the anonymous callback hand the model back to the test.
                answer[0] = location;
            }
        });

        assertEquals(31.25, answer[0].latitude, 0);
        assertEquals(121.5, answer[0].longitude, 0);
        assertEquals(8f, answer[0].accuracy, 0);
    }
}
