/*
 * Rebuilds a ByteArrayPair from a parcel, reading field 1 into the first array and field 2 into
 * the second, matching ByteArrayPair.writeToParcel.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PrfValuesCreator implements Parcelable.Creator {
   public PrfValuesCreator() {
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.A(parcel);
      // Both arrays stay null when their field is absent; ids other than 1 and 2 change neither,
      // and a repeated id keeps the last array read.
      byte[] firstBytes = null;
      byte[] secondBytes = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.r(parcel);
         int fieldId = SafeParcelReader.m(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               SafeParcelReader.z(parcel, header);
            } else {
               secondBytes = SafeParcelReader.b(parcel, header);
            }
         } else {
            firstBytes = SafeParcelReader.b(parcel, header);
         }
      }

      SafeParcelReader.l(parcel, end);
      return new ByteArrayPair(firstBytes, secondBytes);
   }

   public final Object[] newArray(int size) {
      return new ByteArrayPair[size];
   }
}
