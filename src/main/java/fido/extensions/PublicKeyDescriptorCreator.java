/*
 * Rebuilds a PublicKeyCredentialDescriptor from a parcel's fields 2, 3 and 4: a type string, an id
 * byte array, and a list of Transport values read with Transport.CREATOR. Numbering starts at 2,
 * so field 1 and every other number fall to the default branch. Any of the three fields that is
 * absent reaches the constructor as null.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;

import java.util.ArrayList;

public final class PublicKeyDescriptorCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        String type = null;
        byte[] id = null;
        ArrayList transports = null;
        int end = SafeParcelReader.A(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.m(header)) {
                case 2:
                    type = SafeParcelReader.g(parcel, header);
                    break;
                case 3:
                    id = SafeParcelReader.b(parcel, header);
                    break;
                case 4:
                    // The list elements are rebuilt through Transport.CREATOR, which ties their
                    // format to the Transport class.
                    transports = SafeParcelReader.k(parcel, header, Transport.CREATOR);
                    break;
                default:
                    SafeParcelReader.z(parcel, header);
                    break;
            }
        }
        SafeParcelReader.l(parcel, end);
        return new PublicKeyCredentialDescriptor(type, id, transports);
    }

    /**
     * The array's element type is PublicKeyCredentialDescriptor, the same type createFromParcel
     * returns.
     */
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialDescriptor[size];
    }
}
