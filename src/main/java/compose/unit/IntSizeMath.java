/*
 * Packs, halves and converts sizes stored as the two 32-bit halves of a long, with width high and
 * height low.
 */
package compose.unit;

import app.geometry.PackedSize;

public abstract class IntSizeMath {
    public static final long packIntSize(int i, int i2) {
        // Masking the height keeps a negative value from sign-extending over the width bits.
        return IntSize.pack((((long) i) << 32) | (((long) i2) & 0xffffffffL));
    }

    // Half of each dimension, packed as an offset
    public static final long convertToOffset(long j) {
        // Arithmetic shifts halve each int and round toward negative infinity: size 200x101 gives
        // offset (100, 50), and a height of -3 gives -2.
        return IntOffset.pack(((j << 32) >> 33 & 0xffffffffL) | ((j >> 33) << 32));
    }

    public static final long roundIntSize(long j) {
        int roundToInt = Math.round(Float.intBitsToFloat((int) (j >> 32)));
        int roundToInt2 = Math.round(Float.intBitsToFloat((int) (j & 0xffffffffL)));
        return IntSize.pack(roundToInt2 & 0xffffffffL | (((long) roundToInt) << 32));
    }

    /**
     * Each int half is converted to a float and stored as raw float bits in the same position.
     */
    public static final long toFloatSize(long j) {
        long width = Float.floatToRawIntBits((float) (int) (j >> 32));
        return PackedSize.pack(Float.floatToRawIntBits((float) (int) (j & 0xffffffffL)) & 0xffffffffL | width << 32);
    }
}
