/*
 * Reads field 1 of a parcel as an array of byte arrays and passes it to the KeyHandles
 * constructor, which validates it.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class KeyHandlesCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // The variable stays null when field 1 is absent, and KeyHandles then rejects the null
        // argument through its null check.
        byte[][] size = null;
        int end = SafeParcelReader.A(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            // Numbers other than 1 are handed to SafeParcelReader.z instead of being stored, and a
            // repeated field 1 keeps its last value.
            if (SafeParcelReader.m(header) != 1) {
                SafeParcelReader.z(parcel, header);
            } else {
                size = SafeParcelReader.c(parcel, header);
            }
        }
        SafeParcelReader.l(parcel, end);
        // All KeyHandles checks apply at this point, so parcel data with an odd count or a wrong
        // entry length makes construction fail.
        return new KeyHandles(size);
    }

    public final Object[] newArray(int size) {
        return new KeyHandles[size];
    }
}
