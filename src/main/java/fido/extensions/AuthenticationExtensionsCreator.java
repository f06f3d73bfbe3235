/*
 * Rebuilds an AuthenticationCredential from a parcel. createFromParcel walks the fields up to the
 * bound held in end and hands each of ids 2 through 11 to the CREATOR of its nested type. It then
 * passes the ten results to the constructor in id order. Fields never seen stay null, and newArray
 * gives a matching AuthenticationCredential array.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthenticationExtensionsCreator implements Parcelable.Creator {
   public AuthenticationExtensionsCreator() {
   }

   public final Object[] newArray(int size) {
      return new AuthenticationCredential[size];
   }
   public final Object createFromParcel(Parcel parcel) {
      // end bounds the loop below and is passed again at the close, so every field read must lie
      // before it.
      int end = SafeParcelReader.A(parcel);
      KeyHandles keyHandles = null;
      DevicePublicKey devicePublicKey = null;
      AttestationData attestationData = null;
      BooleanValue booleanValue = null;
      ThirdPartyExtension thirdPartyExtension = null;
      LongValue longValue = null;
      BooleanFlag booleanFlag = null;
      BooleanExtension booleanExtension = null;
      ResponseData responseData = null;
      SessionExtension sessionExtension = null;

      // A field id seen twice overwrites the earlier value, so the last one wins; ids outside 2 to
      // 11 fall to the default branch and set no local.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.r(parcel);
         switch(SafeParcelReader.m(header)) {
         case 2:
            sessionExtension = (SessionExtension)SafeParcelReader.f(parcel, header, SessionExtension.CREATOR);
            break;
         case 3:
            responseData = (ResponseData)SafeParcelReader.f(parcel, header, ResponseData.CREATOR);
            break;
         case 4:
            booleanExtension = (BooleanExtension)SafeParcelReader.f(parcel, header, BooleanExtension.CREATOR);
            break;
         case 5:
            booleanFlag = (BooleanFlag)SafeParcelReader.f(parcel, header, BooleanFlag.CREATOR);
            break;
         case 6:
            longValue = (LongValue)SafeParcelReader.f(parcel, header, LongValue.CREATOR);
            break;
         case 7:
            thirdPartyExtension = (ThirdPartyExtension)SafeParcelReader.f(parcel, header, ThirdPartyExtension.CREATOR);
            break;
         case 8:
            booleanValue = (BooleanValue)SafeParcelReader.f(parcel, header, BooleanValue.CREATOR);
            break;
         case 9:
            attestationData = (AttestationData)SafeParcelReader.f(parcel, header, AttestationData.CREATOR);
            break;
         case 10:
            devicePublicKey = (DevicePublicKey)SafeParcelReader.f(parcel, header, DevicePublicKey.CREATOR);
            break;
         case 11:
            keyHandles = (KeyHandles)SafeParcelReader.f(parcel, header, KeyHandles.CREATOR);
            break;
         default:
            SafeParcelReader.z(parcel, header);
         }
      }

      SafeParcelReader.l(parcel, end);
      // Arguments go in field-id order, from the session extension at id 2 to the key handles at
      // id 11, which is the reverse of the local declarations above.
      return new AuthenticationCredential(sessionExtension, responseData, booleanExtension, booleanFlag, longValue, thirdPartyExtension, booleanValue, attestationData, devicePublicKey, keyHandles);
   }
}
