package app.ui.selectable

import androidx.compose.ui.unit.dp

/**
 * The padding around a SelectableItem row.
 */
object SelectableItemPadding {
    val start = 16.dp
    val top = 8.dp
    val end = 16.dp
    val bottom = 8.dp
}
