/*
 * Reads one string from field 2 of a parcel and wraps it in a SessionExtension.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringValueCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // The value starts as null, so a parcel without field 2 yields a SessionExtension holding
        // null.
        String value = null;
        int end = SafeParcelReader.A(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            // Only number 2 is stored; field 1 and every other number go to SafeParcelReader.z.
            if (SafeParcelReader.m(header) != 2) {
                SafeParcelReader.z(parcel, header);
            } else {
                // If field 2 appears more than once, the last occurrence is the one kept.
                value = SafeParcelReader.g(parcel, header);
            }
        }
        SafeParcelReader.l(parcel, end);
        return new SessionExtension(value);
    }

    /**
     * The array's element type is SessionExtension, matching what createFromParcel returns.
     */
    public final Object[] newArray(int size) {
        return new SessionExtension[size];
    }
}
