/*
 * Server side of a Binder interface: the constructor registers this object under the given
 * descriptor, and onTransact screens each incoming call before handing it to the subclass's
 * dispatchTransact.
 */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceStub extends Binder implements IInterface {
    protected abstract boolean dispatchTransact(int i, Parcel parcel, Parcel parcel2, int i2);

    protected InterfaceStub(String str) {
        attachInterface(this, str);
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes up to 16777215 are the user call range and must carry a matching interface token.
        // Higher system codes go to Binder first and reach dispatchTransact only if Binder
        // declines them.
        if (i <= 16777215) {
            parcel.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(i, parcel, parcel2, i2)) {
            return true;
        }
        return dispatchTransact(i, parcel, parcel2, i2);
    }
}
