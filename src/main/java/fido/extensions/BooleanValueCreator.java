/*
 * Rebuilds a BooleanValue from a parcel by walking field headers until the data position reaches
 * the object end and keeping the boolean found under field 1.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BooleanValueCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // The value starts as false, so a parcel with no field 1 produces a false BooleanValue.
        boolean value = false;
        int end = SafeParcelReader.A(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            // Headers with any number other than 1 are handed to SafeParcelReader.z instead of
            // being stored.
            if (SafeParcelReader.m(header) != 1) {
                SafeParcelReader.z(parcel, header);
            } else {
                // If field 1 appears more than once, the last occurrence is the one kept.
                value = SafeParcelReader.n(parcel, header);
            }
        }
        // end, obtained from SafeParcelReader.A before the loop, is passed here once every header
        // has been handled.
        SafeParcelReader.l(parcel, end);
        return new BooleanValue(value);
    }

    public final Object[] newArray(int size) {
        return new BooleanValue[size];
    }
}
