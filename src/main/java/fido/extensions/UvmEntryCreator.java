/*
 * Rebuilds a UvmEntry from a parcel: field 1 is the method as an int, and fields 2 and 3 are the
 * key and matcher protection as shorts, mirroring UvmEntry.writeToParcel.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UvmEntryCreator implements Parcelable.Creator {
   public UvmEntryCreator() {
   }

   public final Object[] newArray(int size) {
      return new UvmEntry[size];
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.A(parcel);
      // Each value defaults to 0 when its field is absent, so an empty parcel gives UvmEntry(0, 0,
      // 0).
      short matcherProtection = 0;
      short keyProtection = 0;
      int userVerificationMethod = 0;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.r(parcel);
         int fieldId = SafeParcelReader.m(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  SafeParcelReader.z(parcel, header);
               } else {
                  matcherProtection = SafeParcelReader.x(parcel, header);
               }
            } else {
               keyProtection = SafeParcelReader.x(parcel, header);
            }
         } else {
            userVerificationMethod = SafeParcelReader.t(parcel, header);
         }
      }

      SafeParcelReader.l(parcel, end);
      // The locals are declared in reverse, but the constructor takes method, key protection and
      // matcher protection in that order.
      return new UvmEntry(userVerificationMethod, keyProtection, matcherProtection);
   }
}
