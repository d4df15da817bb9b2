/*
 * Binder IPC contract with one call, onFinishBind, in the standard Android stub and proxy shape.
 * The service side extends Stub and implements onFinishBind, and onTransact dispatches incoming
 * transactions by code. A client passes the IBinder it receives to asInterface. That returns the
 * local object when the binder is in the same process, or a Proxy that packs the call into a
 * Parcel and sends it with transact. Both sides must agree on DESCRIPTOR and the transaction code.
 */
package com.raltalix.cct.base.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL接口
 */
public interface ILocationServiceAIDL extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends Binder implements ILocationServiceAIDL {
        private static final String DESCRIPTOR = "com.raltalix.cct.base.location.ILocationServiceAIDL";
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILocationServiceAIDL interface,
         * generating a proxy if needed.
         */
        public static ILocationServiceAIDL asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the Stub only when the binder lives in this process, so
            // same-process callers skip marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILocationServiceAIDL))) {
                return ((ILocationServiceAIDL) iin);
            }
            return new ILocationServiceAIDL.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Both onTransact and Proxy use this code, so renumbering it on one side alone breaks
         * dispatch.
         */
        static final int TRANSACTION_onFinishBind = FIRST_CALL_TRANSACTION;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFinishBind: {
                    // Rejects a parcel whose leading token differs from DESCRIPTOR; the proxy
                    // writes that token with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinishBind();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILocationServiceAIDL {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onFinishBind() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onFinishBind, _data, _reply, 0);
                    // Rethrows on the caller an exception the remote side recorded in the reply;
                    // this pairs with writeNoException in onTransact.
                    _reply.readException();

                } finally {
                    // Pooled parcels are returned in finally, so they go back even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void onFinishBind() throws RemoteException;
}
