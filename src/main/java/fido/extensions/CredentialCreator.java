/*
 * Rebuilds an AuthenticatorResponse from a parcel with up to eight numbered fields. Fields 1, 2
 * and 8 are strings, field 3 is a byte array, and fields 4 to 7 are nested objects, each read with
 * its own type's CREATOR. The loop switches on each header's field number until the data position
 * reaches the object end. Any other number goes to the default branch, where SafeParcelReader.z is
 * called instead of storing a value.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // Every local starts as null, so a field missing from the parcel reaches the constructor
        // as null.
        String id = null;
        String type = null;
        byte[] rawId = null;
        AuthenticatorAttachment authenticatorAttachmentValue = null;
        PublicKeyDescriptor publicKeyDescriptorValue = null;
        com.google.android.gms.fido.fido2.api.common.b_2 authenticatorAssertionResponse = null;
        ClientExtensionOutputs clientExtensionOutputs = null;
        String authenticatorAttachment = null;
        int end = SafeParcelReader.A(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.m(header)) {
                case 1:
                    id = SafeParcelReader.g(parcel, header);
                    break;
                case 2:
                    type = SafeParcelReader.g(parcel, header);
                    break;
                case 3:
                    rawId = SafeParcelReader.b(parcel, header);
                    break;
                case 4:
                    authenticatorAttachmentValue = (AuthenticatorAttachment) SafeParcelReader.f(parcel, header, AuthenticatorAttachment.CREATOR);
                    break;
                case 5:
                    publicKeyDescriptorValue = (PublicKeyDescriptor) SafeParcelReader.f(parcel, header, PublicKeyDescriptor.CREATOR);
                    break;
                case 6:
                    authenticatorAssertionResponse = (com.google.android.gms.fido.fido2.api.common.b_2) SafeParcelReader.f(parcel, header, com.google.android.gms.fido.fido2.api.common.b_2.CREATOR);
                    break;
                case 7:
                    // Reading through ClientExtensionOutputs.CREATOR depends on that creator
                    // matching the field numbers 1 to 4 that ClientExtensionOutputs writes.
                    clientExtensionOutputs = (ClientExtensionOutputs) SafeParcelReader.f(parcel, header, ClientExtensionOutputs.CREATOR);
                    break;
                case 8:
                    // Field 8 is a plain string kept separate from the typed attachment value in
                    // field 4, and both are passed to the constructor.
                    authenticatorAttachment = SafeParcelReader.g(parcel, header);
                    break;
                default:
                    // Numbers outside 1 to 8 leave every local unchanged, so the fields that are
                    // recognised still get read.
                    SafeParcelReader.z(parcel, header);
                    break;
            }
        }
        // end comes from SafeParcelReader.A before the loop and is passed here after every header
        // has been handled.
        SafeParcelReader.l(parcel, end);
        return new AuthenticatorResponse(id, type, rawId, authenticatorAttachmentValue, publicKeyDescriptorValue, authenticatorAssertionResponse, clientExtensionOutputs, authenticatorAttachment);
    }

    /**
     * The array's element type is AuthenticatorResponse, the same type createFromParcel returns.
     */
    public final Object[] newArray(int size) {
        return new AuthenticatorResponse[size];
    }
}
