/*
 * Rebuilds ClientExtensionOutputs from a parcel. Field ids 1 to 4 are sent to the CREATORs of
 * UvmEntries, ByteArrayPair, CredPropsOutputs and PrfOutputs, and the four results go to the
 * constructor in that id order. Any field not present stays null.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ClientExtensionsCreator implements Parcelable.Creator {
   public ClientExtensionsCreator() {
   }

   public final Object[] newArray(int size) {
      return new ClientExtensionOutputs[size];
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.A(parcel);
      PrfOutputs prfOutputs = null;
      CredPropsOutputs credPropsOutputs = null;
      ByteArrayPair byteArrayPair = null;
      UvmEntries uvmEntries = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.r(parcel);
         // The nested ifs test ids 1, 2, 3 and 4 in turn; an id matching none reaches the
         // innermost branch, and a repeated id keeps its last value.
         int fieldId = SafeParcelReader.m(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                    SafeParcelReader.z(parcel, header);
                  } else {
                     prfOutputs = (PrfOutputs) SafeParcelReader.f(parcel, header, PrfOutputs.CREATOR);
                  }
               } else {
                  credPropsOutputs = (CredPropsOutputs)SafeParcelReader.f(parcel, header, CredPropsOutputs.CREATOR);
               }
            } else {
               byteArrayPair = (ByteArrayPair)SafeParcelReader.f(parcel, header, ByteArrayPair.CREATOR);
            }
         } else {
            uvmEntries = (UvmEntries)SafeParcelReader.f(parcel, header, UvmEntries.CREATOR);
         }
      }

      SafeParcelReader.l(parcel, end);
      // Argument order is field id 1 through 4: uvm entries, byte array pair, cred props, then prf
      // outputs.
      return new ClientExtensionOutputs(uvmEntries, byteArrayPair, credPropsOutputs, prfOutputs);
   }
}
