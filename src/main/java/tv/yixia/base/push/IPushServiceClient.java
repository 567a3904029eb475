/*
 * Declares the six calls a client makes on PushService, each keyed by an app id, and carries them
 * over Binder. Every call uses the same layout: interface token, app id, then a callback binder
 * for the two callback calls or an int for reportClientState. Proxy.call builds that layout for
 * all codes and Stub.onTransact reads it back in the same order before dispatching.
 */
package tv.yixia.base.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder PushService gives its clients (the AIDL interface, written out as aidl generates it).
 */
public interface IPushServiceClient extends IInterface {

    void registerCallback(String appId, IPushServiceCall callback) throws RemoteException;

    void unregisterCallback(String appId, IPushServiceCall callback) throws RemoteException;

    void connectPushService(String appId) throws RemoteException;

    void reportClientState(String appId, int state) throws RemoteException;

    void disconnect(String appId) throws RemoteException;

    void register(String appId) throws RemoteException;

    abstract class Stub extends Binder implements IPushServiceClient {
        private static final String DESCRIPTOR = "tv.yixia.base.push.IPushServiceClient";
        /**
         * Numbered one after another from FIRST_CALL_TRANSACTION; onTransact relies on
         * registerCallback being the lowest and register the highest.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_connectPushService = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_reportClientState = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushServiceClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process binders give back the local Stub; others are wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushServiceClient) {
                return (IPushServiceClient) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the six handled here go to Binder's own handling before any data is
            // read.
            if (code < TRANSACTION_registerCallback || code > TRANSACTION_register) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The app id comes first for every code, matching Proxy.call, which always writes it
            // right after the token.
            String appId = data.readString();
            switch (code) {
                case TRANSACTION_registerCallback:
                    // The callback arrives as a binder and is turned back into an
                    // IPushServiceCall, as a Proxy when it lives in another process; a null binder
                    // gives null.
                    registerCallback(appId, IPushServiceCall.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(appId, IPushServiceCall.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_connectPushService:
                    connectPushService(appId);
                    break;
                case TRANSACTION_reportClientState:
                    reportClientState(appId, data.readInt());
                    break;
                case TRANSACTION_disconnect:
                    disconnect(appId);
                    break;
                // Only TRANSACTION_register is left after the range check, so default handles it.
                default:
                    register(appId);
                    break;
            }
            // Reached only when the called method returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPushServiceClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(String appId, IPushServiceCall callback) throws RemoteException {
                call(TRANSACTION_registerCallback, appId, callback, 0);
            }

            @Override
            public void unregisterCallback(String appId, IPushServiceCall callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, appId, callback, 0);
            }

            @Override
            public void connectPushService(String appId) throws RemoteException {
                call(TRANSACTION_connectPushService, appId, null, 0);
            }

            @Override
            public void reportClientState(String appId, int state) throws RemoteException {
                call(TRANSACTION_reportClientState, appId, null, state);
            }

            @Override
            public void disconnect(String appId) throws RemoteException {
                call(TRANSACTION_disconnect, appId, null, 0);
            }

            @Override
            public void register(String appId) throws RemoteException {
                call(TRANSACTION_register, appId, null, 0);
            }

            /**
             * state and callback are written only for the codes that use them, so callers pass 0
             * or null for the rest; for example reportClientState("a", 2) sends the token, "a",
             * then 2.
             */
            private void call(int code, String appId, IPushServiceCall callback, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    if (code == TRANSACTION_registerCallback || code == TRANSACTION_unregisterCallback) {
                        // A null callback is sent as a null binder, which the receiving Stub turns
                        // back into null.
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    } else if (code == TRANSACTION_reportClientState) {
                        data.writeInt(state);
                    }
                    // Flags 0 blocks until the service has replied; readException then rethrows
                    // any exception it reported.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally because both Parcels come from a pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
