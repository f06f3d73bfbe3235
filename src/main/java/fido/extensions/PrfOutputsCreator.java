/*
 * Rebuilds PrfOutputs from a parcel, reading the enabled flag from field 1 and the bytes from
 * field 2, the same ids PrfOutputs.writeToParcel uses.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PrfOutputsCreator implements Parcelable.Creator {
   public PrfOutputsCreator() {
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.A(parcel);
      // These are the defaults for absent fields, false and null, which toJson renders as enabled
      // false with an empty results object.
      boolean enabled = false;
      byte[] prfBytes = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.r(parcel);
         int fieldId = SafeParcelReader.m(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               SafeParcelReader.z(parcel, header);
            } else {
               prfBytes = SafeParcelReader.b(parcel, header);
            }
         } else {
            enabled = SafeParcelReader.n(parcel, header);
         }
      }

      SafeParcelReader.l(parcel, end);
      return new PrfOutputs(enabled, prfBytes);
   }

   public final Object[] newArray(int size) {
      return new PrfOutputs[size];
   }
}
