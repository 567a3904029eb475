/*
 * Declares the three calls PushService makes on a client and carries them over Binder. Stub is the
 * receiving side: onTransact checks the interface token, runs the matching method and writes its
 * result; Proxy is the sending side, packing each call into a Parcel under the same codes.
 * asInterface picks between the local object and a Proxy.
 */
package tv.yixia.base.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of a push client to PushService (the AIDL interface, written out as aidl generates it).
 */
public interface IPushServiceCall extends IInterface {

    void onPushServiceConnectSucc() throws RemoteException;

    void onPushServiceConnectErr() throws RemoteException;

    PushClientInfo getClientInfo() throws RemoteException;

    abstract class Stub extends Binder implements IPushServiceCall {
        private static final String DESCRIPTOR = "tv.yixia.base.push.IPushServiceCall";
        /**
         * The codes are matched by number on both sides, so their order must stay the same in
         * every process that uses this interface.
         */
        static final int TRANSACTION_onPushServiceConnectSucc = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPushServiceConnectErr = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getClientInfo = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushServiceCall asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process gives back the local Stub, so calls skip parceling; a
            // remote one is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushServiceCall) {
                return (IPushServiceCall) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPushServiceConnectSucc:
                    // Rejects data whose interface token, written by Proxy's writeInterfaceToken,
                    // is not this DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    onPushServiceConnectSucc();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPushServiceConnectErr:
                    data.enforceInterface(DESCRIPTOR);
                    onPushServiceConnectErr();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getClientInfo:
                    data.enforceInterface(DESCRIPTOR);
                    PushClientInfo info = getClientInfo();
                    reply.writeNoException();
                    // A leading int marks presence: 1 followed by the parcelled object, or 0 for
                    // null; Proxy.getClientInfo reads them in the same order.
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPushServiceCall {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPushServiceConnectSucc() throws RemoteException {
                call(TRANSACTION_onPushServiceConnectSucc);
            }

            @Override
            public void onPushServiceConnectErr() throws RemoteException {
                call(TRANSACTION_onPushServiceConnectErr);
            }

            @Override
            public PushClientInfo getClientInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, blocking until the other side has
                    // written its reply.
                    remote.transact(TRANSACTION_getClientInfo, data, reply, 0);
                    // Rethrows on this side an exception the remote Stub wrote into the reply.
                    reply.readException();
                    return reply.readInt() != 0 ? PushClientInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Parcels come from a shared pool, so both are recycled even when the
                    // transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by the two void calls, which send only the interface token and read back no
             * value.
             */
            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
