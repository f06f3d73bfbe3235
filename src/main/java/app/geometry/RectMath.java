/*
 * Packs and halves size pairs stored as two floats in one long, and builds a Rect from a packed
 * size.
 */
package app.geometry;

public abstract class RectMath {


    public static final long packHalfSize(float width, float height) {
        return SizeBits.normalize((((long) Float.floatToRawIntBits(width)) << 32) | (((long) Float.floatToRawIntBits(height)) & 4294967295L));
    }

    public static final long halfOf(long packedSize) {
        float width = Float.intBitsToFloat((int) (packedSize >> 32)) / 2.0f;
        // Each half is divided by 2 on its own, so a packed (30, 40) becomes (15, 20) before
        // RectBits.normalize.
        return RectBits.normalize((((long) Float.floatToRawIntBits(width)) << 32) | (((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (packedSize & 4294967295L)) / 2.0f)) & 4294967295L));
    }

    public static final Rect centeredRect(long size) {
        Rect rectFromOffsetAndSize = RectFactory.rectFromOffsetAndSize(RectBits.ZERO.zero(), size);
        return rectFromOffsetAndSize;
    }
}
