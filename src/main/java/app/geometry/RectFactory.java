/*
 * Builds Rect values from two longs that each pack two floats, with x or width in the high 32 bits
 * and y or height in the low 32 bits.
 */
package app.geometry;

public abstract class RectFactory {


    public static final Rect rectFromPacked(long topLeft, long bottomRight) {
        return new Rect(Float.intBitsToFloat((int) (topLeft >> 32)), Float.intBitsToFloat((int) (topLeft & 4294967295L)), Float.intBitsToFloat((int) (bottomRight >> 32)), Float.intBitsToFloat((int) (bottomRight & 4294967295L)));
    }

    public static final Rect rectFromOffsetAndSize(long offset, long size) {
        // Right and bottom are offset plus size, so offset (10,20) and size (30,40) give
        // Rect(10,20,40,60).
        return new Rect(Float.intBitsToFloat((int) (offset >> 32)), Float.intBitsToFloat((int) (offset & 4294967295L)), Float.intBitsToFloat((int) (offset >> 32)) + Float.intBitsToFloat((int) (size >> 32)), Float.intBitsToFloat((int) (offset & 4294967295L)) + Float.intBitsToFloat((int) (size & 4294967295L)));
    }
}
