/*
 * Computes a cell offset from its span index and the span count, using the horizontal and vertical
 * dimens.
 */
package ui.padding

import androidx.compose.ui.unit.DpOffset
import theme.Dimens

fun paddingFor(
    dimens: Dimens,
    spanIndex: Int,
    spanCount: Int
): DpOffset = when {
    // Grids with two or fewer spans get no offset.
    spanCount <= 2 -> DpOffset.Zero
    else -> when (spanIndex) {
        0 -> DpOffset(dimens.horizontal, dimens.vertical)
        // With three spans the middle cell stays at zero. With four, index 1 gets (-horizontal,
        // vertical) and index 3 gets (-horizontal, -vertical).
        1 -> when (spanCount) {
            3 -> DpOffset.Zero
            else -> DpOffset(-dimens.horizontal, dimens.vertical)
        }
        2 -> DpOffset(dimens.horizontal, -dimens.vertical)
        3 -> DpOffset(-dimens.horizontal, -dimens.vertical)
        else -> DpOffset.Zero
    }
}
