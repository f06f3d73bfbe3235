/*
 * Packs, rounds and combines offsets held as the two 32-bit halves of a long, mixing float offsets
 * with integer ones.
 */
package compose.unit;

import app.geometry.PackedOffset;

public abstract class OffsetMath {
    public static final long intOffsetOf(int i, int i2) {
        return IntOffset.pack((((long) i) << 32) | (((long) i2) & 0xffffffffL));
    }

    public static final long minusOffset(long j, long j2) {
        // Unpacks j as floats and subtracts j2's integer coordinates on each axis: (10.5, 3.0)
        // minus (2, 1) gives (8.5, 2.0).
        return PackedOffset.pack(((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (j >> 32)) - IntOffset.x(j2)) << 32) | (Float.floatToRawIntBits(Float.intBitsToFloat((int) (j & 0xffffffffL)) - IntOffset.y(j2)) & 0xffffffffL));
    }

    public static final long plusOffset(long j, long j2) {
        return PackedOffset.pack(((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (j >> 32)) + IntOffset.x(j2)) << 32) | (Float.floatToRawIntBits(Float.intBitsToFloat((int) (j & 0xffffffffL)) + IntOffset.y(j2)) & 0xffffffffL));
    }

    public static final long roundOffset(long j) {
        // Each axis is rounded on its own with Math.round, so (1.5, -1.5) becomes (2, -1).
        int roundToInt = Math.round(Float.intBitsToFloat((int) (j >> 32)));
        int roundToInt2 = Math.round(Float.intBitsToFloat((int) (j & 0xffffffffL)));
        return IntOffset.pack(roundToInt2 & 0xffffffffL | (((long) roundToInt) << 32));
    }
}
