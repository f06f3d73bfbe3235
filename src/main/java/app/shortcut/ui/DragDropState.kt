/*
 * Tracks a drag inside a lazy grid using only the cells currently laid out. onDragStart picks the
 * cell under the finger. Each onDrag moves that cell and finds the cell under its centre.
 * onDragInterrupted hands the pair to onMove and resets everything. The three calls are expected
 * in that order; any onDrag without a picked cell is ignored.
 */
package app.shortcut.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.toOffset

/**
 * Kept across recompositions for the same grid state; a new gridState makes a new holder, but a
 * changed onMove alone keeps the first one.
 */
@Composable
fun rememberDragDropState(gridState: LazyGridState, onMove: (Int, Int) -> Unit): DragDropState =
    remember(gridState) { DragDropState(gridState, onMove) }

/**
 * The drag of DraggableGrid: the cell picked up by a long press follows the finger by [offset];
 * the cell under its centre is the target, shown in the slot the dragged one left, and the move
 * is handed to onMove when the finger lifts.
 */
class DragDropState(private val gridState: LazyGridState, private val onMove: (Int, Int) -> Unit) {
    /**
     * Null when no drag runs or the start point hit no visible cell.
     */
    var currentIndex by mutableStateOf<Int?>(null)
        private set
    var targetIndex by mutableStateOf<Int?>(null)
        private set
    /**
     * Total finger movement since the start, added to the cell's laid out position.
     */
    var offset by mutableStateOf(Offset.Zero)
        private set
    /**
     * Shift that moves the target cell into the dragged cell's slot; zero while there is no
     * target.
     */
    val overscrollOffset: MutableState<Offset> = mutableStateOf(Offset.Zero)

    private fun itemAt(position: Offset): LazyGridItemInfo? =
        gridState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            val start = item.offset.toOffset()
            // Half-open bounds, so a point on an edge shared by two cells goes to the right or
            // lower one.
            position.x >= start.x && position.x < start.x + item.size.width &&
                position.y >= start.y && position.y < start.y + item.size.height
        }

    /**
     * Looks only among visible cells, so once the dragged cell scrolls out of view onDrag stops
     * moving it.
     */
    private fun item(index: Int?): LazyGridItemInfo? =
        gridState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }

    fun onDragStart(position: Offset) {
        currentIndex = itemAt(position)?.index
        offset = Offset.Zero
    }

    fun onDrag(dragAmount: Offset) {
        val dragged = item(currentIndex) ?: return
        offset += dragAmount
        // Example: a 100 by 80 cell at (0, 0), dragged by (150, 10), has its centre at (200, 50).
        val centre = dragged.offset.toOffset() + offset +
            IntOffset(dragged.size.width / 2, dragged.size.height / 2).toOffset()
        // The dragged cell is never its own target, so hovering over its own slot clears
        // targetIndex.
        val target = itemAt(centre)?.takeIf { it.index != dragged.index }
        targetIndex = target?.index
        overscrollOffset.value = target?.let { (dragged.offset - it.offset).toOffset() } ?: Offset.Zero
    }

    fun onDragInterrupted() {
        val from = currentIndex
        val to = targetIndex
        currentIndex = null
        targetIndex = null
        offset = Offset.Zero
        overscrollOffset.value = Offset.Zero
        // The indices are read before the reset so onMove still gets them; a drag that ends with
        // no target moves nothing.
        if (from != null && to != null) onMove(from, to)
    }
}
