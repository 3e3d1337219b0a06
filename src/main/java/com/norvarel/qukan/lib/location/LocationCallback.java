/*
 * Defines the binder callback through which a location result comes back, with a Stub for the
 * receiving side and a Proxy that parcels the call for the sending side. The result travels as an
 * int flag followed, when the flag is 1, by the MapLocationModel fields. A null result crosses as
 * just the flag 0.
 */
package com.norvarel.qukan.lib.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of ILocationService.locate, as the AIDL compiler writes it: the fix, or null when there is none.
 */
public interface LocationCallback extends IInterface {

    void onLocationResult(MapLocationModel location) throws RemoteException;

    abstract class Stub extends Binder implements LocationCallback {
        private static final String DESCRIPTOR = "com.norvarel.qukan.lib.location.LocationCallback";
        static final int TRANSACTION_onLocationResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LocationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof LocationCallback ? (LocationCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onLocationResult) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Reads the flag the Proxy wrote: a non-zero flag means the model's fields follow and
            // are read back through CREATOR in their write order, and 0 gives null.
            onLocationResult(data.readInt() != 0 ? MapLocationModel.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements LocationCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLocationResult(MapLocationModel location) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Both branches must stay in step with the read in onTransact; writing the
                    // model without its leading 1 would make the reader take part of the longitude
                    // as the flag.
                    if (location != null) {
                        data.writeInt(1);
                        location.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onLocationResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
