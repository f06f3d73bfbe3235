/*
 * Defines the Binder service interface for Custom Tabs and the client path to it. Stub.asInterface
 * wraps an IBinder: it returns the local object when the binder lives in this process and
 * implements the interface, and otherwise returns a Proxy. Each Proxy method writes the interface
 * token and its arguments into a pooled Parcel, then calls transact with its own code. It rethrows
 * any remote exception through readException and reads an int reply, where nonzero means true.
 * Both Parcels go back to the pool in finally, even when the call throws.
 */
package app.customtabs.aidl;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Declares the Custom Tabs service calls; the client side reaches them through Stub.asInterface.
 */
public interface CustomTabsService extends IInterface {
    /**
     * Must match the token the receiving side enforces; replacing each '$' with '.' produces the
     * dotted name.
     */
    public static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');

    public static abstract class Stub extends Binder implements CustomTabsService {
        public static CustomTabsService asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check ensures that a local object registered under this descriptor
            // but lacking this interface is still wrapped in a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof CustomTabsService)) ? new Proxy(binder) : (CustomTabsService) queryLocalInterface;
        }

        /**
         * Forwards every call to the held binder through transact, and asBinder returns that
         * binder rather than the Proxy.
         */
        private static class Proxy implements CustomTabsService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                // obtain carries the arguments, and obtain2 receives the reply.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    obtain.writeLong(flags);
                    // Flags 0 makes this a blocking call that returns only once the reply Parcel
                    // is filled.
                    this.remote.transact(2, obtain, obtain2, 0);
                    // Throws here if the remote side wrote an exception, before the result int is
                    // read.
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    // Writes the callback's binder, which lets the other side call back into this
                    // session.
                    obtain.writeStrongInterface(callback);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback callback, Bundle extras) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    obtain.writeStrongInterface(callback);
                    Parcels.writeNullable(obtain, extras, 0);
                    // Transaction codes differ per method: 2 for warmup, 3 for newSession, 9 for
                    // requestPostMessageChannel and 10 here. Each must match the receiver's
                    // dispatch.
                    this.remote.transact(10, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean requestPostMessageChannel(CustomTabsCallback callback, int sourceOrigin, Uri targetOrigin, Bundle extras) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    obtain.writeStrongInterface(callback);
                    // The write order is token, callback, sourceOrigin, targetOrigin, extras, and
                    // the receiver must read in that same order.
                    obtain.writeInt(sourceOrigin);
                    // Each nullable Parcelable gets its own presence int, so two nulls write two 0
                    // ints.
                    Parcels.writeNullable(obtain, targetOrigin, 0);
                    Parcels.writeNullable(obtain, extras, 0);
                    this.remote.transact(9, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    boolean mayLaunchUrl(CustomTabsCallback customTabsCallback, Bundle bundle) throws RemoteException;

    boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException;

    boolean requestPostMessageChannel(CustomTabsCallback customTabsCallback, int sourceOrigin, Uri uri, Bundle bundle) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    /**
     * Uses the same presence convention as the callback side: 1 followed by the object, or 0 for
     * null.
     */
    public static abstract class Parcels {
        private static void writeNullable(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
