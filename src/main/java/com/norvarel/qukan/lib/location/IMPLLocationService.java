/*
 * Bound Android service that answers client location requests through an AMap location client. A
 * client's locate call queues its callback, and only a caller that finds the queue empty creates
 * and configures a new AMap client; later callers wait on that same request. When AMap reports,
 * the listener turns a successful fix into a MapLocationModel, or null on failure, and
 * dispatchLocation hands that one value to every queued callback, emptying the queue. Every method
 * first offers its call to its class's static MethodTrampoline, which may supply the result
 * instead.
 */
package com.norvarel.qukan.lib.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.ArrayList;
import java.util.List;

public class IMPLLocationService extends Service {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Callbacks waiting for the next result. addCallback and dispatchLocation both guard it with
     * the service's monitor, and it stays non-empty while a request is pending.
     */
    private List<LocationCallback> callbacks = new ArrayList<>();
    /**
     * Replaced by a fresh client on each locate call that finds no pending callbacks, and null
     * until the first such call.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener locationListener = new AMapLocationListener() {
        public static MethodTrampoline sMethodTrampoline;

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location and a non-zero error code both dispatch null, so waiting callers are
            // released either way. Only error code 0 yields a converted model, and the error
            // branch also logs the code and message.
            MethodTrampoline methodTrampoline2 = sMethodTrampoline;
            if (methodTrampoline2 != null) {
                TrampolineResult invoke = methodTrampoline2.invoke(1, 6320, this, new Object[]{aMapLocation}, Void.TYPE);
                if (invoke.handled && !invoke.callOriginal) {
                    return;
                }
            }
            if (aMapLocation == null) {
                IMPLLocationService.this.dispatchLocation((MapLocationModel) null);
            } else if (aMapLocation.getErrorCode() == 0) {
                IMPLLocationService.this.dispatchLocation(IMPLLocationService.this.toLocationModel(aMapLocation));
            } else {
                IMPLLocationService.this.dispatchLocation((MapLocationModel) null);
                Logger.error("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    };

    /**
     * Binder handed to clients. Each bind gets a new instance, but all of them share the enclosing
     * service's callback list and location client.
     */
    class LocationBinder extends ILocationService.Stub {
        public static MethodTrampoline sMethodTrampoline;

        @Override
        public void locate(LocationCallback locationCallback) throws RemoteException {
            MethodTrampoline methodTrampoline2 = sMethodTrampoline;
            if (methodTrampoline2 != null) {
                TrampolineResult invoke = methodTrampoline2.invoke(1, 6321, this, new Object[]{locationCallback}, Void.TYPE);
                if (invoke.handled && !invoke.callOriginal) {
                    return;
                }
            }
            Log.d("locationed", "locate() called with: callback = [" + locationCallback + "]");
            // Only start a new location request when none is already pending
            if (!IMPLLocationService.this.addCallback(locationCallback)) {
                // The new client is wired to the shared locationListener, so its result flows
                // through onLocationChanged to every callback queued by then.
                IMPLLocationService.this.locationClient = new AMapLocationClient(IMPLLocationService.this.getApplicationContext());
                IMPLLocationService.this.locationClient.setLocationListener(IMPLLocationService.this.locationListener);
                IMPLLocationService.this.locationOption = new AMapLocationClientOption();
                IMPLLocationService.this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                IMPLLocationService.this.locationOption.a(true);
                IMPLLocationService.this.locationOption.e(true);
                IMPLLocationService.this.locationOption.b(true);
                IMPLLocationService.this.locationOption.c(false);
                IMPLLocationService.this.locationOption.b(20000L);
                IMPLLocationService.this.locationClient.setLocationOption(IMPLLocationService.this.locationOption);
                IMPLLocationService.this.locationClient.a();
            }
        }
    }

    private void dispatchLocation(MapLocationModel mapLocationModel) {
        MethodTrampoline methodTrampoline2 = sMethodTrampoline;
        if (methodTrampoline2 != null) {
            TrampolineResult invoke = methodTrampoline2.invoke(2, 6316, this, new Object[]{mapLocationModel}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        // Drains the queue one callback at a time. Removal happens under the lock, but the remote
        // call runs outside it, so locate calls arriving mid-dispatch are not blocked, and a
        // callback added before the final emptiness check is served this same model.
        while (true) {
            LocationCallback remove;
            synchronized (this) {
                if (this.callbacks.isEmpty()) {
                    break;
                }
                remove = this.callbacks.remove(0);
            }
            try {
                // A RemoteException from one callback, such as a dead client, is printed and the
                // loop goes on, so the remaining callers still get the result.
                remove.onLocationResult(mapLocationModel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private MapLocationModel toLocationModel(AMapLocation aMapLocation) {
        MethodTrampoline methodTrampoline2 = sMethodTrampoline;
        if (methodTrampoline2 != null) {
            TrampolineResult invoke = methodTrampoline2.invoke(2, 6317, this, new Object[]{aMapLocation}, MapLocationModel.class);
            if (invoke.handled && !invoke.callOriginal) {
                return (MapLocationModel) invoke.result;
            }
        }
        // Copies longitude, latitude, accuracy, altitude, speed and bearing by name and the other
        // AMap getters into the builder's lettered setters; a()'s value becomes a String through
        // concatenation. In the listener it is reached only for error code 0.
        return MapLocationModel.builder().longitude(aMapLocation.getLongitude()).latitude(aMapLocation.getLatitude()).accuracy(aMapLocation.getAccuracy()).altitude(aMapLocation.getAltitude()).speed(aMapLocation.getSpeed()).bearing(aMapLocation.getBearing()).a(aMapLocation.r()).b(aMapLocation.s()).c(aMapLocation.g()).d(aMapLocation.e()).e(aMapLocation.h()).f(aMapLocation.i()).g(aMapLocation.j()).h(aMapLocation.n()).i(aMapLocation.o()).j(aMapLocation.k()).k(aMapLocation.l()).l(aMapLocation.m()).m(aMapLocation.q()).n("" + aMapLocation.a()).o(aMapLocation.b()).build();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        MethodTrampoline methodTrampoline2 = sMethodTrampoline;
        if (methodTrampoline2 != null) {
            TrampolineResult invoke = methodTrampoline2.invoke(1, 6318, this, new Object[]{intent}, IBinder.class);
            if (invoke.handled && !invoke.callOriginal) {
                return (IBinder) invoke.result;
            }
        }
        return new LocationBinder();
    }

    // Returns true if a location request was already waiting for a result
    private synchronized boolean addCallback(LocationCallback locationCallback) {
        // The size is checked before adding. The first caller after an empty queue gets false and
        // sets up the request (size 0 gives false, then size 1); a second caller sees size 1, gets
        // true and just waits. A trampoline result is returned without adding the callback.
        boolean wasWaiting = false;
        MethodTrampoline methodTrampoline2 = sMethodTrampoline;
        if (methodTrampoline2 != null) {
            TrampolineResult invoke = methodTrampoline2.invoke(34, 6319, this, new Object[]{locationCallback}, Boolean.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return ((Boolean) invoke.result).booleanValue();
            }
        }
        if (this.callbacks.size() != 0) {
            wasWaiting = true;
        }
        this.callbacks.add(locationCallback);
        return wasWaiting;
    }
}
