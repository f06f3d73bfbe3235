/*
 * Holds ten parcelable parts of a credential in one immutable value that is built through its
 * Builder. equals and hashCode both cover all ten parts. writeToParcel writes the parts as field
 * numbers 2 to 11, and reading them back is left to AuthenticationExtensionsCreator. The Builder
 * sets three of the parts, so a credential built through it carries null for the other seven.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectUtils;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

public class AuthenticationCredential extends AbstractSafeParcelable {
    /**
     * Unparcelling is delegated to this creator, which has to read the same field numbers 2 to 11
     * that writeToParcel writes.
     */
    public static final Parcelable.Creator<AuthenticationCredential> CREATOR = new AuthenticationExtensionsCreator();
    private final SessionExtension credentialId;
    private final BooleanExtension clientExtensions;
    private final ResponseData response;
    private final BooleanFlag userPresence;
    private final LongValue attachment;
    private final ThirdPartyExtension transports;
    private final BooleanValue biometric;
    private final AttestationData attestation;
    private final DevicePublicKey devicePublicKey;
    private final KeyHandles keyHandles;

    /**
     * The constructor is package-private, so code outside the package obtains instances through
     * Builder. Parameter order differs from field order, with response before clientExtensions,
     * and build passes its arguments in the constructor's order.
     */
    AuthenticationCredential(SessionExtension credentialId, ResponseData response, BooleanExtension clientExtensions, BooleanFlag userPresence, LongValue attachment, ThirdPartyExtension transports, BooleanValue biometric, AttestationData attestation, DevicePublicKey devicePublicKey, KeyHandles keyHandles) {
        this.credentialId = credentialId;
        this.clientExtensions = clientExtensions;
        this.response = response;
        this.userPresence = userPresence;
        this.attachment = attachment;
        this.transports = transports;
        this.biometric = biometric;
        this.attestation = attestation;
        this.devicePublicKey = devicePublicKey;
        this.keyHandles = keyHandles;
    }

    public SessionExtension getCredentialId() {
        return this.credentialId;
    }

    public BooleanExtension getClientExtensions() {
        return this.clientExtensions;
    }

    /**
     * instanceof is false for null, so equals(null) returns false, and it is true for subclass
     * instances because the class is not final. The ten fields are compared pairwise with
     * ObjectUtils.equal, and the && chain stops at the first mismatch.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AuthenticationCredential)) {
            return false;
        }
        AuthenticationCredential otherAuthenticationCredential = (AuthenticationCredential) other;
        return ObjectUtils.equal(this.credentialId, otherAuthenticationCredential.credentialId) && ObjectUtils.equal(this.response, otherAuthenticationCredential.response) && ObjectUtils.equal(this.clientExtensions, otherAuthenticationCredential.clientExtensions) && ObjectUtils.equal(this.userPresence, otherAuthenticationCredential.userPresence) && ObjectUtils.equal(this.attachment, otherAuthenticationCredential.attachment) && ObjectUtils.equal(this.transports, otherAuthenticationCredential.transports) && ObjectUtils.equal(this.biometric, otherAuthenticationCredential.biometric) && ObjectUtils.equal(this.attestation, otherAuthenticationCredential.attestation) && ObjectUtils.equal(this.devicePublicKey, otherAuthenticationCredential.devicePublicKey) && ObjectUtils.equal(this.keyHandles, otherAuthenticationCredential.keyHandles);
    }

    /**
     * Hashes the same ten fields that equals compares, so credentials that compare equal get the
     * same hash.
     */
    public int hashCode() {
        return ObjectUtils.hash(this.credentialId, this.response, this.clientExtensions, this.userPresence, this.attachment, this.transports, this.biometric, this.attestation, this.devicePublicKey, this.keyHandles);
    }

    /**
     * The start value returned by beginObjectHeader has to be passed to finishObjectHeader, so
     * every field write sits between the two calls. Fields go out as numbers 2 to 11, and number 1
     * is not written. Changing a number here breaks any reader that expects the old numbering.
     */
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 2, getCredentialId(), flags, false);
        SafeParcelWriter.writeParcelable(dest, 3, this.response, flags, false);
        SafeParcelWriter.writeParcelable(dest, 4, getClientExtensions(), flags, false);
        SafeParcelWriter.writeParcelable(dest, 5, this.userPresence, flags, false);
        SafeParcelWriter.writeParcelable(dest, 6, this.attachment, flags, false);
        SafeParcelWriter.writeParcelable(dest, 7, this.transports, flags, false);
        SafeParcelWriter.writeParcelable(dest, 8, this.biometric, flags, false);
        SafeParcelWriter.writeParcelable(dest, 9, this.attestation, flags, false);
        SafeParcelWriter.writeParcelable(dest, 10, this.devicePublicKey, flags, false);
        SafeParcelWriter.writeParcelable(dest, 11, this.keyHandles, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    /**
     * Collects part values for build. Only credentialId, devicePublicKey and clientExtensions have
     * setters, and each setter returns this so calls can be chained.
     */
    public static final class Builder {
        private SessionExtension credentialId;
        private BooleanExtension clientExtensions;
        private ResponseData response;
        private BooleanFlag userPresence;
        private LongValue attachment;
        private ThirdPartyExtension transports;
        private BooleanValue biometric;
        private AttestationData attestation;
        private DevicePublicKey devicePublicKey;
        private KeyHandles keyHandles;

        public Builder() {
        }

        /**
         * Each call builds a new credential from the builder's current values, so the same builder
         * can go on to make further credentials after more setter calls.
         */
        public AuthenticationCredential build() {
            return new AuthenticationCredential(this.credentialId, this.response, this.clientExtensions, this.userPresence, this.attachment, this.transports, this.biometric, this.attestation, this.devicePublicKey, this.keyHandles);
        }

        public Builder setCredentialId(SessionExtension credentialId) {
            this.credentialId = credentialId;
            return this;
        }

        public Builder setDevicePublicKey(DevicePublicKey devicePublicKey) {
            this.devicePublicKey = devicePublicKey;
            return this;
        }

        public Builder setClientExtensions(BooleanExtension clientExtensions) {
            this.clientExtensions = clientExtensions;
            return this;
        }
    }
}
