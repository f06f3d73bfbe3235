/*
 * Carries the credProps extension output, a single resident-key boolean. It parcels the boolean as
 * field 1 and renders it as JSON under the key rk.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectUtils;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class CredPropsOutputs extends AbstractSafeParcelable {
    /**
     * Unparcelling is handled by BooleanExtensionCreator, which has to read field 1 back as the
     * resident-key boolean.
     */
    public static final Parcelable.Creator<CredPropsOutputs> CREATOR = new BooleanExtensionCreator();
    private final boolean residentKey;

    public CredPropsOutputs(boolean residentKey) {
        this.residentKey = residentKey;
    }

    public boolean getResidentKey() {
        return this.residentKey;
    }

    /**
     * The result always holds exactly one key, for example {"rk":false} for a non-resident key.
     * ClientExtensionOutputs nests this object under credProps.
     */
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rk", this.residentKey);
            return jsonObject;
        } catch (JSONException err) {
            // JSONException is checked, so it is rethrown as an unchecked RuntimeException that
            // keeps the cause.
            throw new RuntimeException("Error encoding AuthenticationExtensionsCredPropsOutputs to JSON object", err);
        }
    }

    public boolean equals(Object other) {
        if (!(other instanceof CredPropsOutputs)) {
            return false;
        }
        CredPropsOutputs otherCredPropsOutputs = (CredPropsOutputs) other;
        // Equality depends on the resident-key boolean alone, which matches the single field
        // hashCode uses.
        return this.residentKey == otherCredPropsOutputs.residentKey;
    }

    public int hashCode() {
        return ObjectUtils.hash(Boolean.valueOf(this.residentKey));
    }

    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, getResidentKey());
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
