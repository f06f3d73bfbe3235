/*
 * Maps font sizes between sp and dp with a lookup table, interpolating linearly between entries.
 * Both directions share one interpolate routine, which swaps which array is searched and which is
 * read, so each array must be sorted ascending for binarySearch to work. The sign is stripped
 * before lookup and restored after, and inputs past the table's last entry are scaled
 * proportionally instead.
 */
package app.fontscale

import androidx.compose.ui.unit.fontscaling.FontScaleConverter as FontScaleCurve
import androidx.compose.ui.unit.fontscaling.MathUtils as Interpolation
import kotlin.math.abs
import kotlin.math.sign

/**
 * Simple table-based converter implementation using linear interpolation.
 */
internal class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : FontScaleCurve {

    init {
        // Equal lengths keep every search index valid in the other array; a nonzero length makes
        // the last-entry lookup safe.
        require(fromSpValues.size == toDpValues.size && fromSpValues.size != 0) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convertSpToDp(sp: Float) = interpolate(sp, fromSpValues, toDpValues)

    override fun convertDpToSp(dp: Float) = interpolate(dp, toDpValues, fromSpValues)

    companion object {

        private fun interpolate(
            dpOrSp: Float,
            fromScaleIncreasingValues: FloatArray,
            targetValues: FloatArray
        ): Float {
            val absoluteDpOrSp = abs(dpOrSp)
            val sign = sign(dpOrSp)
            val sourceValueIndex =
                fromScaleIncreasingValues.binarySearch(absoluteDpOrSp)

            val mappedValue = if (sourceValueIndex >= 0) {
                targetValues[sourceValueIndex]
            } else {
                // binarySearch returns -(insertionPoint) - 1 on a miss; with from [1, 2, 3], to
                // [2, 4, 6] and input 2.5, it returns -3, so the neighbours are indexes 1 and 2
                // and the result is 5.
                val insertionPoint = -sourceValueIndex - 1
                val leftValueIndex = insertionPoint - 1
                val rightValueIndex = insertionPoint

                when {
                    // With the same table, 10 gives insertion point 3 and left index 2, so the
                    // result is 10 * (6 / 3) = 20; the input is already signed, so this branch
                    // returns early.
                    leftValueIndex >= fromScaleIncreasingValues.size - 1 -> {
                        // Past the table's end: scale the signed input by the last entry's ratio
                        val largestDpOrSp = fromScaleIncreasingValues[fromScaleIncreasingValues.size - 1]
                        val largestTargetValue = targetValues[fromScaleIncreasingValues.size - 1]
                        return if (largestDpOrSp == 0f) 0f else dpOrSp * (largestTargetValue / largestDpOrSp)
                    }
                    // With the same table, 0.5 maps from 0..1 onto 0..2, giving 1.
                    leftValueIndex == -1 -> {
                        // Before the table's first entry: interpolate from the origin
                        Interpolation.constrainedMap(
                            0f,
                            targetValues[rightValueIndex],
                            0f,
                            fromScaleIncreasingValues[rightValueIndex],
                            absoluteDpOrSp
                        )
                    }
                    else -> {
                        Interpolation.constrainedMap(
                            targetValues[leftValueIndex],
                            targetValues[rightValueIndex],
                            fromScaleIncreasingValues[leftValueIndex],
                            fromScaleIncreasingValues[rightValueIndex],
                            absoluteDpOrSp
                        )
                    }
                }
            }
            // Restores the sign, so -2.5 gives -5; zero input gives zero.
            return sign * mappedValue
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares array contents, not references, matching hashCode.
        if (other == null || other !is FontScaleConverter) return false
        return fromSpValues.contentEquals(other.fromSpValues) &&
                toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                '}'
    }
}
