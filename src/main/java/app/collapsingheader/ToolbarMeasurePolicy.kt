/*
 * Measures every child at its natural height and treats children carrying ToolbarParentData as
 * pinned. The pinned height and the total height go into the state as its minimum and maximum
 * offset. It then reports the collapsed fraction and lays out with the state's current offset as
 * its height, so scrolling the state resizes the toolbar on the next pass.
 */
package app.collapsingheader

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal class ToolbarMeasurePolicy(
    private val collapsingToolbarState: CollapsingToolbarState,
    private val onProgressListener: (Float) -> Unit,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Height is unbounded and the minimums are zero, so each child reports its full natural
        // size, and the offset bounds are built from those sizes.
        val placeables = measurables.map { measurable ->
            val infinitelyHighConstraints = constraints.copy(
                maxHeight = Int.MAX_VALUE,
                minHeight = 0,
                minWidth = 0,
            )
            measurable.measure(infinitelyHighConstraints)
        }

        val pinnedHeight = placeables
            .filter { it.parentData is ToolbarParentData }
            .sumOf { it.height }

        val totalHeight = placeables.sumOf { it.height }

        // Takes the widest child, clamped into the incoming width range, or 0 when there are no
        // children.
        val maxWidth = placeables
            .maxOfOrNull { it.width }
            ?.coerceIn(constraints.minWidth, constraints.maxWidth)
            ?: 0

        collapsingToolbarState.setMinOffset(pinnedHeight)
        collapsingToolbarState.setMaxOffset(totalHeight)
        onProgressListener(collapsingToolbarState.collapsedFraction)

        val offset = collapsingToolbarState.offset
        return layout(maxWidth, offset) {
            // Placed bottom-up: pinned children always fit, the others only while space remains.
            var availableToSpend = offset
            var remainingToShow = offset - pinnedHeight
            // With a pinned 40 child above a 100 child at offset 90, the lower child is placed at
            // y -10, which leaves 40 for the pinned child at y 0.
            placeables.reversed().forEach { placeable ->
                if (placeable.parentData is ToolbarParentData) {
                    placeable.place(0, availableToSpend - placeable.height)
                    availableToSpend -= placeable.height
                    remainingToShow -= placeable.height
                } else if (remainingToShow > 0) {
                    val availableHeight = minOf(remainingToShow, placeable.height)
                    placeable.place(0, availableToSpend - placeable.height)
                    availableToSpend -= availableHeight
                    remainingToShow -= availableHeight
                }
            }
        }
    }
}
