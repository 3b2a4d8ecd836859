/*
 * Defines the calls the guard service makes back into its client, with a Binder Stub and Proxy in
 * the standard AIDL layout. A client subclasses Stub and passes it across. The service turns the
 * binder it receives into an IGuardCallback with asInterface, which gives the object itself within
 * the same process and a Proxy otherwise. Each Proxy method writes the interface token and its
 * arguments into a Parcel, transacts synchronously and rethrows any exception from the reply.
 * Stub.onTransact reads them in the same order and invokes the matching method, so both sides must
 * keep the transaction codes in step.
 */
package com.ralleria.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGuardCallback extends IInterface {
    void onNetworkChanged(int networkState) throws RemoteException;
    void setKeepAliveEnabled(boolean enabled) throws RemoteException;
    void onKeepAlive() throws RemoteException;

    abstract class Stub extends Binder implements IGuardCallback {
        /**
         * Written before every call and checked by enforceInterface; it must be identical on both
         * sides.
         */
        private static final java.lang.String DESCRIPTOR = "com.ralleria.monitor.IGuardCallback";
        /**
         * Offsets 0, 1 and 2 from FIRST_CALL_TRANSACTION name each method across processes;
         * renumbering them breaks calls from a peer built with the old numbers.
         */
        static final int TRANSACTION_onNetworkChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setKeepAliveEnabled = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onKeepAlive = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // can find it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGuardCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder yields this Stub directly, with no parceling; a remote binder
            // gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGuardCallback))) {
                return ((IGuardCallback) iin);
            }
            return new IGuardCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onNetworkChanged: {
                    // enforceInterface throws SecurityException when the parcel's token is not
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onNetworkChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setKeepAliveEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as ints: any nonzero value reads as true, matching the 1 or
                    // 0 the Proxy writes.
                    _arg0 = (0 != data.readInt());
                    this.setKeepAliveEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onKeepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onKeepAlive();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.ralleria.monitor.IGuardCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onNetworkChanged(int networkType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(networkType);
                    // Flag 0 makes this a blocking two-way call; readException then rethrows any
                    // exception the remote side wrote.
                    remote.transact(TRANSACTION_onNetworkChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setKeepAliveEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((enabled) ? (1) : (0)));
                    remote.transact(TRANSACTION_setKeepAliveEnabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onKeepAlive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onKeepAlive, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
