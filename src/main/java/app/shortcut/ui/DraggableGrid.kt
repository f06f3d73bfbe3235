/*
 * Shows shortcuts in a two-column lazy grid that the user cannot scroll, where a long press starts
 * dragging an item to reorder it. DraggableGrid builds a DragDropState from the grid state and
 * onMove. It attaches the gesture handler to the whole grid and fills the grid through
 * buildGridItems. Each cell compares its position with the shared drag state to decide whether it
 * is the dragged item or the target, and offsets its drawing to match. Gesture callbacks forward
 * to the drag state and report drag start and end through onDragChanged.
 */
package app.shortcut.ui

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import iv.UiShortcut
import ui.theme.DesignSystemTheme

@Composable
fun DraggableGrid(
    items: List<UiShortcut>,
    onMove: (Int, Int) -> Unit,
    minItemCount: Int,
    emptyItem: @Composable () -> Unit,
    onDragChanged: ((Boolean) -> Unit)? = null,
    content: @Composable (UiShortcut, Boolean) -> Unit
) {
    val gridState = rememberLazyGridState()
    // One state object is shared by the grid-wide gesture modifier and every cell, so the cells
    // read the same indices and offsets that the gestures update.
    val dragDropState = rememberDragDropState(gridState, onMove)

    val contentPadding = PaddingValues(DesignSystemTheme.dimensions.spacing.regular)
    val horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.regular)
    val verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.regular)

    // User scrolling is off so a vertical drag moves an item instead of the list, and the height
    // cap lets the lazy grid measure under unbounded height constraints.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .heightIn(max = 1000.dp)
            .dragGestures(onDragChanged, dragDropState),
        state = gridState,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        userScrollEnabled = false
    ) {
        buildGridItems(
            minItemCount = minItemCount,
            items = items,
            dragDropState = dragDropState,
            emptyItem = emptyItem,
            content = content
        )
    }
}

private fun LazyGridScope.buildGridItems(
    minItemCount: Int,
    items: List<UiShortcut>,
    dragDropState: DragDropState,
    emptyItem: @Composable () -> Unit,
    content: @Composable (UiShortcut, Boolean) -> Unit
) {
    // Placeholder cells fill the grid up to minItemCount.
    val emptyItemsCount = (minItemCount - items.size).coerceAtLeast(0)

    itemsIndexed(
        items = items,
        key = { _, shortcut -> shortcut.id }
    ) { index, shortcut ->
        DraggableItem(
            dragDropState = dragDropState,
            index = index,
            content = { isDragging -> content(shortcut, isDragging) }
        )
    }

    // Placeholders always follow the real items, have no key and are not wrapped in DraggableItem.
    items(emptyItemsCount) {
        emptyItem()
    }
}

@Composable
fun LazyGridItemScope.DraggableItem(
    dragDropState: DragDropState,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable (Boolean) -> Unit
) {
    // Cells are matched to the drag by their position in items, not by id, so the indices must be
    // kept in step with onMove reordering the list.
    val isDragging = dragDropState.currentIndex == index
    val isTarget = dragDropState.targetIndex == index

    val dragModifier = when {
        isDragging -> {
            // graphicsLayer shifts only the drawing, not the layout, so the dragged cell follows
            // the finger while its slot stays in place; zIndex keeps it above its neighbours.
            Modifier
                .zIndex(1f)
                .graphicsLayer {
                    translationX = dragDropState.offset.x
                    translationY = dragDropState.offset.y
                }
        }

        isTarget -> {
            // The target cell is also raised and shifted, by overscrollOffset rather than the drag
            // offset.
            Modifier
                .zIndex(1f)
                .graphicsLayer {
                    translationX = dragDropState.overscrollOffset.value.x
                    translationY = dragDropState.overscrollOffset.value.y
                }
        }

        else -> Modifier
    }

    // propagateMinConstraints passes the cell's minimum size to the content so it fills the grid
    // slot.
    Box(
        modifier = modifier.then(dragModifier),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = true
    ) {
        content(isDragging)
    }
}

fun Modifier.dragGestures(
    onDragChanged: ((Boolean) -> Unit)?,
    dragDropState: DragDropState
): Modifier {
    // Keyed on dragDropState so the detector restarts if a different state is passed.
    return this.pointerInput(dragDropState) {
        // Dragging starts only after a long press. End and cancel both interrupt the drag and
        // report false. Each move is consumed so that no other handler acts on it as well.
        detectDragGesturesAfterLongPress(
            onDragStart = { offset ->
                dragDropState.onDragStart(offset)
                onDragChanged?.invoke(true)
            },
            onDragEnd = {
                dragDropState.onDragInterrupted()
                onDragChanged?.invoke(false)
            },
            onDragCancel = {
                dragDropState.onDragInterrupted()
                onDragChanged?.invoke(false)
            },
            onDrag = { change, dragAmount ->
                change.consume()
                dragDropState.onDrag(dragAmount)
            }
        )
    }
}
