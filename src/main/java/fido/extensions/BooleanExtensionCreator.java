/*
 * Reads a single boolean from field 1 of a parcel and wraps it in a CredPropsOutputs, with
 * newArray returning CredPropsOutputs arrays to match.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BooleanExtensionCreator implements Parcelable.Creator {
   public BooleanExtensionCreator() {
   }

   public final Object[] newArray(int size) {
      return new CredPropsOutputs[size];
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.A(parcel);
      // Stays false when field 1 is absent; any other id goes to the other branch, and a repeated
      // field 1 keeps its last value.
      boolean value = false;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.r(parcel);
         if (SafeParcelReader.m(header) != 1) {
            SafeParcelReader.z(parcel, header);
         } else {
            value = SafeParcelReader.n(parcel, header);
         }
      }

      SafeParcelReader.l(parcel, end);
      return new CredPropsOutputs(value);
   }
}
