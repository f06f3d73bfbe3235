/*
 * Holds an array of byte arrays that is checked at construction to have an even length and the
 * required entry pattern. It compares by deep content, hashes by XOR over the entries, and parcels
 * the whole array as field 1. KeyHandlesCreator rebuilds instances through the same constructor,
 * so parcelled data goes through the same checks.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectUtils;
import common.Preconditions;

import parcel.AbstractSafeParcelable;
import parcel.SafeParcelWriter;

import java.util.Arrays;

public final class KeyHandles extends AbstractSafeParcelable {
    public static final Parcelable.Creator<KeyHandles> CREATOR = new KeyHandlesCreator();
    private final byte[][] handles;

    public KeyHandles(byte[][] inputKeyHandles) {
        // Null input is rejected first, before the length read on the next line could throw
        // NullPointerException.
        Preconditions.checkArgument(inputKeyHandles != null);
        // The bitwise test requires an even count. For example, a length of 3 gives 1 and fails, a
        // length of 4 gives 0 and passes, and a length of 0 passes and skips the loop.
        Preconditions.checkArgument((inputKeyHandles.length & 1) != 1);
        // Entries come in pairs: the first of a pair may be null only at index 0, the second must hold 32 or 64 bytes.
        for (int i = 0; i < inputKeyHandles.length; i += 2) {
            Preconditions.checkArgument(i == 0 || inputKeyHandles[i] != null);
            Preconditions.checkArgument(inputKeyHandles[i + 1] != null);
            // Only lengths of 32 and 64 pass. A 48-byte entry is not 32, so the 64 check runs and
            // rejects it.
            int length = inputKeyHandles[i + 1].length;
            if (length != 32) {
                Preconditions.checkArgument(length == 64);
            }
        }
        // The argument array itself is stored, so later changes the caller makes to it show up in
        // this object.
        this.handles = inputKeyHandles;
    }

    public final boolean equals(Object other) {
        if (!(other instanceof KeyHandles)) {
            return false;
        }
        KeyHandles otherKeyHandles = (KeyHandles) other;
        // deepEquals compares the nested byte arrays by content, not by reference.
        return Arrays.deepEquals(this.handles, otherKeyHandles.handles);
    }

    /**
     * XOR makes the hash independent of entry order, so two identical entries cancel each other
     * out, and an empty array hashes to 0.
     */
    public final int hashCode() {
        int keyHandlesHashCode = 0;
        for (byte[] aByte : this.handles) {
            keyHandlesHashCode ^= ObjectUtils.hash(aByte);
        }
        return keyHandlesHashCode;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeByteArrayArray(dest, 1, this.handles, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
