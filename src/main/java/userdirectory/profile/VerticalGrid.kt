/*
 * Lays out children as a grid of equal cells. Every child is first measured under the incoming
 * constraints to find the widest width and the tallest height, then measured again with that size
 * as its minimum. As many columns as fit in the maximum width are used, and rows are filled left
 * to right. Each row, including a short last one, is centered horizontally. The grid takes the
 * full maximum width and is one cell height tall per row.
 */
package userdirectory.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.ceil

@Composable
internal fun VerticalGrid(modifier: Modifier = Modifier, content: @Composable VerticalGridScope.() -> Unit) {
    SubcomposeLayout(
        modifier = modifier
    ) { constraint ->


        measureGrid(
            content = content,
            scope = this,
            constraint = constraint,
        )

    }
}

private fun measureGrid(
    content: @Composable VerticalGridScope.() -> Unit,
    scope: SubcomposeMeasureScope,
    constraint: Constraints,
): MeasureResult {

    // First pass: measure every item to find the largest cell size.
    val measurables = scope.subcompose(VerticalGridSlot.Measure) { content(VerticalGridScope) }


    val sizes = measurables.map { measurable ->
        val placeable = measurable.measure(constraint)
        IntSize(width = placeable.measuredWidth, height = placeable.measuredHeight)
    }

    val max = sizes.fold(initial = IntSize.Zero) { acc, intSize ->
        IntSize(
            width = maxOf(acc.width, intSize.width),
            height = maxOf(acc.height, intSize.height)
        )
    }

    // Second pass: measure every item again with the largest cell size as minimum.
    val placeable = scope.subcompose(VerticalGridSlot.Resize) { content(VerticalGridScope) }

    // Items are composed a second time under their own slot, because a measurable can be measured
    // only once per measure pass.
    val resize = placeable.map {
        it.measure(
            Constraints(
                minWidth = max.width,
                minHeight = max.height
            )
        )
    }

    // At least one column, also with no items (a widest item of 0). For example, maxWidth 400 and a
    // widest item of 120 give 400 / 120 = 3 columns.
    val columns = maxOf(1, constraint.maxWidth / maxOf(1, max.width))
    // For example, 7 items in 3 columns give ceil(7 / 3) = 3 rows. With no items, one row remains,
    // but its height is 0.
    val rows = maxOf(1, ceil(resize.size.toFloat() / columns).toInt())


    // The height is the rows times the cell height and is not limited by the incoming maxHeight.
    return scope.layout(
        width = constraint.maxWidth,
        height = max.height * rows
    ) {
        layoutGrid(
            resize,
            columns = columns,
            itemSize = max,
            constraint = constraint,
            scope = this
        )
    }
}

private fun layoutGrid(
    list: List<Placeable>,
    columns: Int,
    itemSize: IntSize,
    constraint: Constraints,
    scope: Placeable.PlacementScope
) {
    // Each row is centered horizontally within the available width.
    list.chunked(columns).forEachIndexed { row, value ->

        val width = value.size * itemSize.width
        // For example, maxWidth 400 and a last row with 1 item of width 120 give (400 - 120) / 2 =
        // 140.
        val leftOffset = (constraint.maxWidth - width) / 2

        value.forEachIndexed { column, placeable ->

            with(scope) {
                placeable.placeRelative(
                    position = IntOffset(
                        x = (column % value.size) * itemSize.width + leftOffset,
                        y = row * itemSize.height
                    )
                )
            }
        }
    }
}
