/*
 * Value holder for density and font scale that meets Density and FontScaleConverter by returning
 * its two fields.
 */
package compose.unit;

final class DensityImpl implements Density {
    private final float density;
    private final float fontScale;

    public DensityImpl(float f, float f2) {
        this.density = f;
        this.fontScale = f2;
    }

    public float getDensity() {
        return this.density;
    }

    public float getFontScale() {
        return this.fontScale;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DensityImpl)) {
            return false;
        }
        DensityImpl impl = (DensityImpl) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0. This matches
        // Float.hashCode, so equal instances hash alike.
        if (Float.compare(this.density, impl.density) != 0) {
            return false;
        }
        return Float.compare(this.fontScale, impl.fontScale) == 0;
    }

    public int hashCode() {
        // Combined as 31 * hash(density) + hash(fontScale).
        return Float.hashCode(this.fontScale) + (Float.hashCode(this.density) * 31);
    }

    public String toString() {
        return "DensityImpl(density=" + this.density + ", fontScale=" + this.fontScale + ")";
    }
}
