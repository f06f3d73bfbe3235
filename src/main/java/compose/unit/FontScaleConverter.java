/*
 * Converts between dp and sp. It uses a nonlinear FontScaleCurve when FontScaleCache holds one for
 * the current font scale, and plain scaling otherwise.
 */
package compose.unit;

import app.fontscale.FontScaleCache;

import app.fontscale.FontScaleCurve;

public interface FontScaleConverter {
    float getFontScale();

    default long toSpFromDp(float f){
        FontScaleCache cacheInLock = FontScaleCache.INSTANCE;
        if (!cacheInLock.contains(getFontScale())) {
            // Linear fallback: 16dp at font scale 2 gives 8sp. The same fallback applies below
            // when the cache has the scale but returns a null curve.
            return TextUnitMath.spFromFloat(f / getFontScale());
        }
        FontScaleCurve curve = cacheInLock.get(getFontScale());
        return TextUnitMath.spFromFloat(curve == null ? f / getFontScale() : curve.toSp(f));
    }

    default float toDpFromSp(long j){
        // Only sp units are converted. The linear case multiplies, so 8sp at scale 2 is 16dp.
        if (!TextUnitType.isSameType(TextUnit.unitType(j), TextUnitType.UnitTypeSp.getSp())) {
            Preconditions.failConversion("Only Sp can convert to Px");
        }
        FontScaleCache cacheInLock = FontScaleCache.INSTANCE;
        if (!cacheInLock.contains(getFontScale())) {
            return Dp.of(TextUnit.value(j) * getFontScale());
        }
        FontScaleCurve curve3 = cacheInLock.get(getFontScale());
        float floatValue = TextUnit.value(j);
        return Dp.of(curve3 == null ? floatValue * getFontScale() : curve3.toDp(floatValue));
    }
}
