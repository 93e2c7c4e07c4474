/*
 * Binder interface for a remote payment service, with a Stub that the serving side extends and a
 * Proxy2 that clients receive. Proxy2 packs each call into a Parcel behind the interface token and
 * sends it under a transaction code, 1 for test and 2 for wxPay. Stub.onTransact checks the token,
 * unpacks the arguments in the same order and calls the local implementation. Both sides must
 * agree on the codes, the descriptor string and the field order, so any change has to be made in
 * both places at once.
 */
package com.lorretra.xysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IXYPayService extends IInterface {

    void test(String str) throws RemoteException;

    void wxPay(String packageName, PaymentInfo paymentInfo, String appId, String partnerId, String prepayId,
               String nonceStr, int timeStamp, String sign) throws RemoteException;

    abstract class Stub extends Binder implements IXYPayService {
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface can return it directly within the same process.
            attachInterface(this, "com.lorretra.xysdk.IXYPayService");
        }

        public static IXYPayService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.lorretra.xysdk.IXYPayService");
            // A local object is returned as is; any other binder is wrapped in Proxy2 so that each
            // call is marshalled through transact.
            if (iInterface == null || !(iInterface instanceof IXYPayService)) {
                return new Proxy2(iBinder);
            }
            return (IXYPayService) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.lorretra.xysdk.IXYPayService");
                    test(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.lorretra.xysdk.IXYPayService");
                    // Java evaluates arguments left to right, so these reads follow the proxy's
                    // write order; the int before PaymentInfo is the presence flag, nonzero when
                    // an object follows and 0 for null.
                    wxPay(data.readString(), data.readInt() != 0 ? PaymentInfo.CREATOR.createFromParcel(data) : null,
                            data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Equals IBinder.INTERFACE_TRANSACTION; replying with the descriptor lets a caller
                // ask which interface this binder implements.
                case 1598968902:
                    reply.writeString("com.lorretra.xysdk.IXYPayService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements IXYPayService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return "com.lorretra.xysdk.IXYPayService";
            }

            @Override
            public void test(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lorretra.xysdk.IXYPayService");
                    data.writeString(str);
                    remote.transact(1, data, reply, 0);
                    // Throws here if the reply carries an exception from the remote side;
                    // otherwise it consumes the no-exception header the Stub wrote.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool, so they are recycled in finally even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void wxPay(String packageName, PaymentInfo paymentInfo, String appId, String partnerId,
                              String prepayId, String nonceStr, int timeStamp, String sign) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lorretra.xysdk.IXYPayService");
                    data.writeString(packageName);
                    // Presence flag read by the Stub: 1 followed by the object's fields, or 0
                    // alone for null.
                    if (paymentInfo != null) {
                        data.writeInt(1);
                        paymentInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(appId);
                    data.writeString(partnerId);
                    data.writeString(prepayId);
                    data.writeString(nonceStr);
                    data.writeInt(timeStamp);
                    data.writeString(sign);
                    // Flags 0 make this a two-way call that blocks until the reply arrives.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
