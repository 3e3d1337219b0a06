/*
 * Defines a one-method binder interface whose locate call passes a LocationCallback binder to the
 * service. A caller wraps the binder it receives with Stub.asInterface, and the service side
 * extends Stub and implements locate. When the Proxy's transaction arrives, onTransact calls that
 * locate.
 */
package com.norvarel.qukan.lib.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of IMPLLocationService, as the AIDL compiler writes it: locate() answers once through the callback.
 */
public interface ILocationService extends IInterface {

    void locate(LocationCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ILocationService {
        private static final String DESCRIPTOR = "com.norvarel.qukan.lib.location.ILocationService";
        static final int TRANSACTION_locate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILocationService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub registered with attachInterface is returned directly,
            // so calls skip parceling; otherwise a Proxy sends each call across the binder.
            return local instanceof ILocationService ? (ILocationService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_locate) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks that the caller wrote the same interface token the Proxy writes first, so a
            // transaction meant for another interface fails here.
            data.enforceInterface(DESCRIPTOR);
            locate(LocationCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ILocationService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void locate(LocationCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call wait for the reply, and readException then rethrows
                    // an exception that the service side wrote.
                    remote.transact(TRANSACTION_locate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
