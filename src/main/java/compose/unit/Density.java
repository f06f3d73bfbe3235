/*
 * Converts between pixels, dp and sp, using getDensity for density and the font-scale rules
 * inherited from FontScaleConverter. Sizes travel as longs that pack the width's float bits into
 * the high 32 bits and the height's into the low 32.
 */
package compose.unit;

import app.geometry.PackedSize;

public interface Density extends FontScaleConverter {
    float getDensity();

    default float toDp(float f) {
        return Dp.of(f / getDensity());
    }

    // 9205357640488583168L marks an unspecified size
    default long toDpSize(long packedSize) {
        // Each half is divided by the density: at density 2, a packed 100x50 pixel size becomes
        // 50x25 dp.
        return packedSize != 9205357640488583168L
                ? SizeUtils.packDpSize(toDp(Float.intBitsToFloat((int) (packedSize >> 32))), toDp(Float.intBitsToFloat((int) (packedSize & 0xffffffffL))))
                : DpSize.DpSizeCompanion.unspecified();
    }

    default float toDp(int i) {
        return Dp.of(i / getDensity());
    }

    default float toPx(long j) {
        // Only sp text units are accepted. The value goes from sp to dp through the font-scale
        // rules, then from dp to px by multiplying by the density.
        if (!TextUnitType.isSameType(TextUnit.unitType(j), TextUnitType.UnitTypeSp.getSp())) {
            Preconditions.failConversion("Only Sp can convert to Px");
        }
        return toPx(((FontScaleConverter) this).toDpFromSp(j));
    }

    default float toPx(float f) {
        return f * getDensity();
    }

    default int roundToPx(float f) {
        float px = toPx(f);
        // Positive and negative infinity both map to Integer.MAX_VALUE. Otherwise Math.round
        // rounds halves up, so 10dp at density 2.625 gives 26.25 px and then 26.
        if (Float.isInfinite(px)) {
            return Integer.MAX_VALUE;
        }
        return Math.round(px);
    }

    default long toSp(float f) {
        return toSpFromDp(toDp(f));
    }

    default int roundToPx(long j) {
        return Math.round(toPx(j));
    }

    default long toSize(long j) {
        long j2;
        if (j != 9205357640488583168L) {
            float px = toPx(DpSize.width(j));
            float px2 = toPx(DpSize.height(j));
            long floatToRawIntBits = Float.floatToRawIntBits(px);
            j2 = PackedSize.pack(Float.floatToRawIntBits(px2) & 0xffffffffL | (floatToRawIntBits << 32));
        } else {
            j2 = PackedSize.PackedSizeCompanion.unspecified();
        }
        return j2;
    }
}
