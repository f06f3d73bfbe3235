package homepage.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A composable function that displays a grid of items.
 *
 * This function arranges the given items in a grid with a specified number of columns.
 * The last row is filled up with spacers so that its items keep the same width as in the other rows.
 *
 * @param T The type of the items to be displayed in the grid.
 * @param modifier The modifier to be applied to the grid container.
 * @param items The list of items to be displayed in the grid.
 * @param columns The number of columns in the grid. This determines how the items are arranged horizontally.
 * @param verticalArrangement The vertical arrangement of the grid rows. Defaults to [Arrangement.Bottom].
 * @param horizontalArrangement The horizontal arrangement of the grid columns. Defaults to [Arrangement.Start].
 * @param content The composable content for each item in the grid, provided by the given lambda expression.
 */
@Composable
fun <T> VerticalGrid(
    modifier: Modifier = Modifier,
    items: List<T>,
    columns: Int,
    verticalArrangement: Arrangement.Vertical = Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: @Composable (T) -> Unit
) {
    // chunked throws IllegalArgumentException when columns is zero or negative, so columns must be
    // at least 1. Empty items give no rows and an empty Column.
    val rows = items.chunked(columns)

    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement
    ) {
        rows.forEachIndexed { rowIndex, row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = horizontalArrangement
            ) {
                // Every cell gets weight 1, so with 3 columns each cell takes a third of the row
                // width.
                row.forEachIndexed { itemIndex, item ->
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        content(item)
                    }

                    // Padding runs once per row, after its last item, so spacers follow the real
                    // cells in the same Row.
                    if (itemIndex == row.lastIndex) {
                        if (rowIndex == rows.lastIndex) {
                            // Only the last row can be short. With 7 items and 3 columns it holds
                            // 1 item, so 2 weighted spacers keep that item at a third of the width
                            // instead of stretching it across the row.
                            repeat(columns - row.size) {
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }
    }
}
