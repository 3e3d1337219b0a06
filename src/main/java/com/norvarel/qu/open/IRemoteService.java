/*
 * Binder interface for a remote service with two notifications, connected and disconnected. Stub
 * is the receiving side: its constructor registers it under DESCRIPTOR, and onTransact turns
 * incoming codes into calls of the abstract methods. asInterface gives callers the Stub itself
 * when it lives in the same process, or else a Proxy that packs each call into a Parcel and sends
 * it over the IBinder. As in the bridge class, each method first consults a static
 * sMethodTrampoline (IDs 4709 to 4715) before its default body.
 */
package com.norvarel.qu.open;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public interface IRemoteService extends IInterface {
    public static abstract class Stub extends Binder implements IRemoteService {
        /**
         * Both sides must use this exact string: the Proxy writes it as the interface token and
         * onTransact checks it.
         */
        private static final String DESCRIPTOR = "com.norvarel.qu.open.IRemoteService";
        /**
         * Codes must match between Proxy.transact and the switch in onTransact; they start at 1,
         * the lowest user transaction code.
         */
        static final int TRANSACTION_connected = 1;
        static final int TRANSACTION_disconnected = 2;

        /**
         * attachInterface lets queryLocalInterface on this binder return the Stub itself, which
         * asInterface relies on for same-process calls.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteService asInterface(final IBinder obj) {
            if (sMethodTrampoline != null) {
                // Being static, this passes null as the receiver and 9 as the first argument
                // rather than the 1 used by instance methods.
                TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 4709, null, new Object[]{obj}, IRemoteService.class);
                if (!trampolineResult.hit || trampolineResult.skipped) {
                } else {
                    return (IRemoteService)trampolineResult.result;
                }
            }

            if (obj == null) {
                return null;
            }

            final IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            // A local object is returned directly, so same-process calls skip parceling; only a
            // remote binder gets a Proxy.
            if ((iin != null) && (iin instanceof IRemoteService)) {
                return (IRemoteService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {

            if (sMethodTrampoline != null) {
                TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4710, this, new Object[]{}, IBinder.class);
                if (!trampolineResult.hit || trampolineResult.skipped) {
                } else {
                    return (IBinder)trampolineResult.result;
                }
            }

            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data,
                                  final Parcel reply, final int flags) throws RemoteException {

            if (sMethodTrampoline != null) {
                TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4711, this, new Object[]{new Integer(code), data, reply,new Integer(flags)}, boolean.class);
                if (!trampolineResult.hit || trampolineResult.skipped) {
                } else {
                    return (Boolean)trampolineResult.result;
                }
            }

            switch (code) {
                // Answers the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_connected: {
                    // enforceInterface throws if the incoming token does not match DESCRIPTOR, so
                    // a mismatched caller never reaches connected.
                    data.enforceInterface(DESCRIPTOR);
                    this.connected();
                    // Writing no exception lets the Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnected: {
                    data.enforceInterface(DESCRIPTOR);
                    this.disconnected();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteService {
            /**
             * This field is separate from Stub.sMethodTrampoline and shadows it inside Proxy, so
             * setting one does not affect the other.
             */
            public static MethodTrampoline sMethodTrampoline;

            private IBinder mRemote;

            Proxy(final IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {

                if (sMethodTrampoline != null) {
                    TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4712, this, new Object[]{}, IBinder.class);
                    if (!trampolineResult.hit || trampolineResult.skipped) {
                    } else {
                        return (IBinder) trampolineResult.result;
                    }
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {

                if (sMethodTrampoline != null) {
                    TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4713, this, new Object[]{}, String.class);
                    if (!trampolineResult.hit || trampolineResult.skipped) {
                    } else {
                        return (String) trampolineResult.result;
                    }
                }
                return DESCRIPTOR;
            }

            @Override
            public void connected() throws RemoteException {

                if (sMethodTrampoline != null) {
                    TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4714, this, new Object[]{}, void.class);
                    if (!trampolineResult.hit || trampolineResult.skipped) {
                    } else {
                        return;
                    }
                }
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call wait for the reply, so readException can report a
                    // failure thrown on the remote side.
                    this.mRemote.transact(Stub.TRANSACTION_connected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disconnected() throws RemoteException {

                if (sMethodTrampoline != null) {
                    TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4715, this, new Object[]{}, void.class);
                    if (!trampolineResult.hit || trampolineResult.skipped) {
                    } else {
                        return;
                    }
                }
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same flow as connected, but with the disconnected code, which onTransact
                    // routes to disconnected.
                    this.mRemote.transact(Stub.TRANSACTION_disconnected, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Hook for the Stub's own methods; while it is null, their default bodies run.
         */
        public static MethodTrampoline sMethodTrampoline;
    }

    public void connected() throws RemoteException;

    public void disconnected() throws RemoteException;
}
