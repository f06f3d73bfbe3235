/*
 * Holds the client extension outputs of a credential response, named uvm, largeBlob, credProps and
 * prf, any of which may be null. The object parcels all four as fields 1 to 4, and equals and
 * hashCode cover all four as well. toJson renders only credProps, uvm and prf, so largeBlob never
 * appears in the JSON.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectUtils;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientExtensionOutputs extends AbstractSafeParcelable {
    /**
     * Unparcelling goes through ClientExtensionsCreator, which has to read fields 1 to 4 in the
     * same roles that writeToParcel writes them.
     */
    public static final Parcelable.Creator<ClientExtensionOutputs> CREATOR = new ClientExtensionsCreator();
    private final UvmEntries uvm;
    private final ByteArrayPair largeBlob;
    private final CredPropsOutputs credProps;
    private final PrfOutputs prf;

    /**
     * The constructor is package-private, so instances are made within this package, for example
     * by the creator.
     */
    ClientExtensionOutputs(UvmEntries uvm, ByteArrayPair largeBlob, CredPropsOutputs credProps, PrfOutputs prf) {
        this.uvm = uvm;
        this.largeBlob = largeBlob;
        this.credProps = credProps;
        this.prf = prf;
    }

    public CredPropsOutputs getCredProps() {
        return this.credProps;
    }

    public UvmEntries getUvm() {
        return this.uvm;
    }

    /**
     * A key is added only for a non-null output, so with all three null the result is an empty
     * object. For example, with only credProps set to a resident-key value of true, the result is
     * {"credProps":{"rk":true}}.
     */
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (this.credProps != null) {
                jsonObject.put("credProps", this.credProps.toJson());
            }
            if (this.uvm != null) {
                jsonObject.put("uvm", this.uvm.toJson());
            }
            if (this.prf != null) {
                jsonObject.put("prf", this.prf.toJson());
            }
            return jsonObject;
        } catch (JSONException e) {
            throw new RuntimeException("Error encoding AuthenticationExtensionsClientOutputs to JSON object", e);
        }
    }

    public boolean equals(Object other) {
        if (!(other instanceof ClientExtensionOutputs)) {
            return false;
        }
        ClientExtensionOutputs otherClientExtensionOutputs = (ClientExtensionOutputs) other;
        // All four outputs take part in the comparison, including largeBlob even though it is left
        // out of the JSON.
        return ObjectUtils.equal(this.uvm, otherClientExtensionOutputs.uvm) && ObjectUtils.equal(this.largeBlob, otherClientExtensionOutputs.largeBlob) && ObjectUtils.equal(this.credProps, otherClientExtensionOutputs.credProps) && ObjectUtils.equal(this.prf, otherClientExtensionOutputs.prf);
    }

    public int hashCode() {
        return ObjectUtils.hash(this.uvm, this.largeBlob, this.credProps, this.prf);
    }

    /**
     * Field numbers run from 1 to 4 in the order uvm, largeBlob, credProps, prf, and a reader has
     * to follow the same numbering.
     */
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, getUvm(), flags, false);
        SafeParcelWriter.writeParcelable(dest, 2, this.largeBlob, flags, false);
        SafeParcelWriter.writeParcelable(dest, 3, getCredProps(), flags, false);
        SafeParcelWriter.writeParcelable(dest, 4, this.prf, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
