/*
 * Packs two floats into one long with the first in the high word, and interpolates between two
 * such packed pairs.
 */
package app.geometry;

import app.math.Interpolation;

public abstract class RectUtils {

    public static final long packSize(float width, float height) {
        float width2 = width;
        long x = (long) Float.floatToRawIntBits(width2);
        return RectBits.normalize((x << 32) | (((long) Float.floatToRawIntBits(height)) & 4294967295L));
    }

    public static final long lerpPacked(long start, long end, float t) {
        // X from the high words and y from the low words are interpolated separately with the same
        // t, then repacked with x in the high word.
        float lerp = Interpolation.lerp(Float.intBitsToFloat((int) (start >> 32)), Float.intBitsToFloat((int) (end >> 32)), t);
        float lerp2 = Interpolation.lerp(Float.intBitsToFloat((int) (start & 4294967295L)), Float.intBitsToFloat((int) (end & 4294967295L)), t);
        return RectBits.normalize((((long) Float.floatToRawIntBits(lerp)) << 32) | (((long) Float.floatToRawIntBits(lerp2)) & 4294967295L));
    }
}
