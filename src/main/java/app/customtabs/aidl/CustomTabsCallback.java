/*
 * Defines the Binder callback interface for Custom Tabs, together with the Stub that receives its
 * calls. onTransact checks the interface token on each incoming transaction. It then reads that
 * code's arguments in a fixed order and calls the matching abstract method on the subclass.
 * Parcelable arguments travel behind an int presence flag, read through Parcels, where 0 means
 * null. Only codes 4, 5 and 7 write a reply status, and 7 also returns a Bundle.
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

public interface CustomTabsCallback extends IInterface {
    /**
     * Replacing each '$' with '.' yields the dotted name that the sending side must write as its
     * interface token.
     */
    public static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    public static abstract class Stub extends Binder implements CustomTabsCallback {
        public Stub() {
            // Registering under DESCRIPTOR lets a queryLocalInterface lookup in the same process
            // return this object instead of a proxy.
            attachInterface(this, CustomTabsCallback.DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = CustomTabsCallback.DESCRIPTOR;
            // Codes 1 through 16777215 must begin with a matching token, and a mismatch throws
            // SecurityException. Codes outside that range, such as the interface query below, skip
            // the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // Interface transaction: answer with the descriptor.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            }
            // Code 1, and any code without a case, falls through to super.onTransact.
            switch (code) {
                case 2:
                    // Arguments are read in the order the sender wrote them, so reordering these
                    // reads would misparse the Parcel.
                    onNavigationStarted(data.readInt(), (Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    return true;
                case 3:
                    onNavigationEvent(data.readString(), (Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    return true;
                case 4:
                    onMessageChannelReady((Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 5:
                    onExtraCallback(data.readString(), (Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 6:
                    // The boolean arrives as an int, and any nonzero value reads as true.
                    onRelationshipResult(data.readInt(), (Uri) Parcels.readNullable(data, Uri.CREATOR), data.readInt() != 0, (Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    return true;
                case 7:
                    Bundle onCustomCommand = onCustomCommand(data.readString(), (Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    // A null result is written as a single 0. Otherwise 1 is written, followed by
                    // the Bundle with flag 1, PARCELABLE_WRITE_RETURN_VALUE.
                    Parcels.writeNullable(reply, onCustomCommand, 1);
                    return true;
                case 8:
                    onPageVisibility(data.readInt(), data.readInt(), (Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    return true;
                case 9:
                    onActivityResized((Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    return true;
                case 10:
                    // Five ints come before the Bundle, in the same order as the parameters left,
                    // top, right, bottom and state.
                    onLayoutChanged(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), (Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    return true;
                case 11:
                    onPostMessage((Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    return true;
                case 12:
                    onWarmupCompleted((Bundle) Parcels.readNullable(data, Bundle.CREATOR));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onActivityResized(Bundle bundle);

    Bundle onCustomCommand(String command, Bundle bundle);

    void onExtraCallback(String name, Bundle bundle);

    void onLayoutChanged(int left, int top, int right, int bottom, int state, Bundle bundle);

    void onMessageChannelReady(Bundle bundle);

    void onNavigationEvent(String event, Bundle bundle);

    void onNavigationStarted(int event, Bundle bundle);

    void onPageVisibility(int width, int height, Bundle bundle);

    void onPostMessage(Bundle bundle);

    void onRelationshipResult(int relation, Uri uri, boolean result, Bundle bundle);

    void onWarmupCompleted(Bundle bundle);

    /**
     * Reads and writes the nullable-Parcelable convention: an int flag, followed by the object
     * only when the flag is nonzero.
     */
    public static abstract class Parcels {
        private static Object readNullable(Parcel parcel, Parcelable.Creator creator) {
            // Any nonzero flag counts as present, while 0 returns null and reads nothing more.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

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
