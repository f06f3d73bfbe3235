/*
 * Packs the raw bits of two floats into a long, with the first value in the high half.
 */
package compose.unit;

public abstract class SizeUtils {
    public static final long packDpOffset(float f, float f2) {
        // Masking stops the sign bit of a negative second float from filling the high half.
        return DpOffset.pack((long) Float.floatToRawIntBits(f) << 32 | (Float.floatToRawIntBits(f2) & 0xffffffffL));
    }

    public static final long packDpSize(float f, float f2) {
        return DpSize.pack((long) Float.floatToRawIntBits(f) << 32 | (Float.floatToRawIntBits(f2) & 0xffffffffL));
    }
}
