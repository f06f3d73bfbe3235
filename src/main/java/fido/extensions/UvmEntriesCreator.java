/*
 * Rebuilds UvmEntries from a parcel by reading field 1 as a list of UvmEntry through
 * UvmEntry.CREATOR.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class UvmEntriesCreator implements Parcelable.Creator {
   public UvmEntriesCreator() {
   }

   public final Object[] newArray(int size) {
      return new UvmEntries[size];
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.A(parcel);

      // Stays null when field 1 is absent; UvmEntries accepts a null list, which gives an empty
      // JSON array and equality only with another null list.
      ArrayList entries = null;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.r(parcel);
         if (SafeParcelReader.m(header) != 1) {
            SafeParcelReader.z(parcel, header);
         } else {
            entries = SafeParcelReader.k(parcel, header, UvmEntry.CREATOR);
         }
      }

      SafeParcelReader.l(parcel, end);
      return new UvmEntries(entries);
   }
}
