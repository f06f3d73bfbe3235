/*
 * Builds and checks text units packed as a long, with the unit type bits above the low 32 bits and
 * the float value in them. Sp helpers use type bits 1L << 32. Failed checks are reported through
 * Preconditions.failOperation.
 */
package compose.unit;

import app.math.FloatLerp;

public abstract class TextUnitMath {
    public static final long packTextUnit(long packedUnitType, float f) {
        return TextUnit.pack(packedUnitType | (Float.floatToRawIntBits(f) & 0xffffffffL));
    }

    public static final long scaleTextUnit(float f, long t) {
        return packTextUnit(t, f);
    }

    public static final void requireSpecified(long t) {
        // The condition holds exactly when the type bits are zero, meaning the unit is
        // unspecified.
        if (((TextUnit.typeBits(t) == 0L ? 1 : 0) ^ 1) == 0) {
            Preconditions.failOperation("Cannot perform operation for Unspecified type.");
        }
    }

    public static final void requireSameType(long t1, long t2) {
        // Both units must be specified before their types are compared.
        boolean finitePart2 = (TextUnit.typeBits(t1) == 0 || TextUnit.typeBits(t2) == 0) ? false : true;
        if (!finitePart2) {
            Preconditions.failOperation("Cannot perform operation for Unspecified type.");
        }
        if (!TextUnitType.isSameType(TextUnit.unitType(t1), TextUnit.unitType(t2))) {
            Preconditions.failOperation(new StringBuilder().append("Cannot perform operation for ").append(TextUnitType.describe(TextUnit.unitType(t1))).append(" and ").append(TextUnitType.describe(TextUnit.unitType(t2))).toString());
        }
    }

    public static final long spFromDouble(double d) {
        // The double is narrowed to float before packing, so any precision beyond float is lost.
        return packTextUnit(4294967296L, (float) d);
    }

    public static final long spFromFloat(float f) {
        long j = 4294967296L;
        return packTextUnit(j, f);
    }

    public static final long spFromInt(int i) {
        long j = 4294967296L;
        return packTextUnit(j, (float) i);
    }

    public static final long lerpTextUnit(long t1, long t2, float f) {
        requireSameType(t1, t2);
        // After requireSameType, t1's type bits are reused for the interpolated value.
        return packTextUnit(TextUnit.typeBits(t1), FloatLerp.lerp(TextUnit.value(t1), TextUnit.value(t2), f));
    }
}
