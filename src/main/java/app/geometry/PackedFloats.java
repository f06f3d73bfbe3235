package app.geometry;

public abstract class PackedFloats {

    /**
     * x goes in the high 32 bits and y in the low 32; y is masked so its sign bits do not
     * overwrite x.
     */
    public static final long packFloats(float x, float y) {
        long xBits = (long) Float.floatToRawIntBits(x);
        return FloatBits.normalize((((long) Float.floatToRawIntBits(y)) & 4294967295L) | (xBits << 32));
    }

    // Default-argument variant: when bit 1 of mask is set, y is replaced by x
    public static long packFloatsWithDefaults(float x, float y, int mask, Object unused) {
        float second = (mask & 2) != 0 ? x : y;
        long xBits = (long) Float.floatToRawIntBits(x);
        return FloatBits.normalize((((long) Float.floatToRawIntBits(second)) & 4294967295L) | (xBits << 32));
    }
}
