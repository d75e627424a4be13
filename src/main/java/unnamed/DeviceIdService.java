/*
 * Binder IPC interface with three calls that each return a device identifier string; two of them
 * take a string argument. asInterface gives the local Stub object when the binder lives in the
 * same process and a Proxy otherwise. The Proxy writes the interface token and argument into a
 * Parcel, makes a blocking transact call with a transaction code, and reads an exception header
 * and then the result. Stub.onTransact reads the same layout in the same order and sends the
 * result of the subclass's method back. The two sides agree only through the descriptor string and
 * the codes, so both must stay the same on both ends.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {

    abstract class Stub extends Binder implements DeviceIdService {
        /**
         * Written by the Proxy before each argument and checked by the Stub, so both sides need
         * this exact string.
         */
        public static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
        /**
         * The service uses these codes to choose a method; changing one without changing the other
         * side sends calls to the wrong method.
         */
        public static final int TRANSACTION_getDeviceId = 1;
        public static final int TRANSACTION_getDeviceIdForToken = 2;
        public static final int TRANSACTION_getDeviceIdForPackage = 3;

        public Stub() {
            // Registers this object so that queryLocalInterface on the same binder returns it
            // directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process it returns the object itself, with
         * no parceling; otherwise it wraps the binder in a Proxy.
         */
        public static DeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof DeviceIdService) {
                return (DeviceIdService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The standard descriptor query; it is answered without an interface token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDeviceId: {
                    // Throws if the caller's interface token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getDeviceId();
                    // The no-exception header must come before the result, because the Proxy's
                    // readException reads it first.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeviceIdForToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String token = data.readString();
                    String result = getDeviceIdForToken(token);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeviceIdForPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    String result = getDeviceIdForPackage(pkg);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    // Codes not listed here go to the base Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements DeviceIdService {
            /**
             * The remote binder that every call on this proxy goes through.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes a two-way call that blocks until the service replies.
                    remote.transact(TRANSACTION_getDeviceId, data, reply, 0);
                    // Rethrows an exception recorded by the service; only a clean reply reaches
                    // readString.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceIdForToken(String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The argument follows the interface token, which is the order in which the
                    // Stub reads them.
                    data.writeString(token);
                    remote.transact(TRANSACTION_getDeviceIdForToken, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceIdForPackage(String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    remote.transact(TRANSACTION_getDeviceIdForPackage, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getDeviceId() throws RemoteException;

    String getDeviceIdForToken(String token) throws RemoteException;

    String getDeviceIdForPackage(String pkg) throws RemoteException;
}
