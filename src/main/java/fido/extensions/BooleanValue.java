/*
 * Wraps one boolean in a parcelable value that compares by that boolean and is written as field 1,
 * which BooleanValueCreator reads back.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectUtils;
import common.Preconditions;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

public final class BooleanValue extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BooleanValue> CREATOR = new BooleanValueCreator();
    private final boolean value;

    public BooleanValue(boolean value) {
        // Boolean.valueOf never returns null, so the not-null check receives a non-null value for
        // both true and false.
        this.value = ((Boolean) Preconditions.checkNotNull(Boolean.valueOf(value))).booleanValue();
    }

    public final boolean equals(Object other) {
        if (!(other instanceof BooleanValue)) {
            return false;
        }
        BooleanValue otherValue = (BooleanValue) other;
        return this.value == otherValue.value;
    }

    /**
     * Hashes the boxed value, so two instances holding the same boolean hash alike.
     */
    public final int hashCode() {
        return ObjectUtils.hash(Boolean.valueOf(this.value));
    }

    /**
     * Field number 1 is the only number BooleanValueCreator stores, so the two classes have to
     * keep using the same number.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, this.value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
