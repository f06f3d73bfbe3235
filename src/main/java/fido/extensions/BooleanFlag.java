/*
 * Wraps one boolean in a parcelable value that compares by that boolean and is written as field 1.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectUtils;
import common.Preconditions;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

public final class BooleanFlag extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BooleanFlag> CREATOR = new BooleanFlagCreator();
    private final boolean value;

    public BooleanFlag(boolean value) {
        // Boolean.valueOf never returns null, so the not-null check receives a non-null value for
        // both true and false.
        this.value = ((Boolean) Preconditions.checkNotNull(Boolean.valueOf(value))).booleanValue();
    }

    public final boolean equals(Object other) {
        if (!(other instanceof BooleanFlag)) {
            return false;
        }
        BooleanFlag otherValue = (BooleanFlag) other;
        return this.value == otherValue.value;
    }

    /**
     * Hashes the boxed value, so two flags holding the same boolean hash alike.
     */
    public final int hashCode() {
        return ObjectUtils.hash(Boolean.valueOf(this.value));
    }

    /**
     * The value is written as field number 1 inside an object header, and any reader has to use
     * that same number.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, this.value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
