/*
 * Declares the calls a client makes into the guard service: register a callback, start the
 * keep-alive, stop the service, and set the interval, which GuardService reads as seconds. The
 * Stub unpacks incoming Binder transactions and calls the implementation, and the Proxy packs each
 * call into a Parcel and sends it to the remote binder. asInterface returns null for a null
 * binder, the local Stub within the same process, and a Proxy otherwise. The callback argument
 * crosses as a strong binder and is turned back into an IGuardCallback on arrival, which lets the
 * service call the client later.
 */
package com.ralleria.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGuardService extends IInterface {
    void registerCallback(IGuardCallback callback) throws RemoteException;
    void startKeepAlive() throws RemoteException;
    void stopService() throws RemoteException;
    void setInterval(int interval) throws RemoteException;

    abstract class Stub extends Binder implements IGuardService {
        private static final java.lang.String DESCRIPTOR = "com.ralleria.monitor.IGuardService";
        /**
         * Four codes in declaration order from FIRST_CALL_TRANSACTION; the Stub and every Proxy
         * must agree on them.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startKeepAlive = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_stopService = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setInterval = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGuardService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGuardService))) {
                return ((IGuardService) iin);
            }
            return new IGuardService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Reply to the framework's interface query, carrying the descriptor and no
                    // method call.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IGuardCallback _arg0;
                    // The received binder is wrapped as a callback; a null binder yields null,
                    // which is passed straight to registerCallback.
                    _arg0 = IGuardCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startKeepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startKeepAlive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopService: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setInterval: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The interval arrives as a raw int, and any unit conversion is left to the
                    // implementation.
                    _arg0 = data.readInt();
                    this.setInterval(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.ralleria.monitor.IGuardService {
            /**
             * Binder of the service process; every call below transacts on it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(IGuardCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder is sent, or null when there is no callback; the
                    // receiving Stub rebuilds the interface from it.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startKeepAlive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service has run startKeepAlive; readException rethrows
                    // anything the service reported.
                    remote.transact(TRANSACTION_startKeepAlive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service has handled the stop request, which in GuardService
                    // also stops the keep-alive job.
                    remote.transact(TRANSACTION_stopService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInterval(int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as the one int the Stub reads back with readInt after the token.
                    _data.writeInt(interval);
                    remote.transact(TRANSACTION_setInterval, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the parcels are released even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
