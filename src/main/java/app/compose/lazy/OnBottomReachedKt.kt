package app.compose.lazy

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Calls loadMore each time the grid reaches the end zone while canLoadMoreFlow is true, or when
 * canLoadMoreFlow turns true while the grid is already there.
 */
@Composable
fun LazyGridState.OnBottomReached(
    buffer: Int = 0,
    canLoadMoreFlow: Flow<Boolean>,
    loadMore: () -> Unit,
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    // derivedStateOf only notifies when the Boolean flips, so scrolling inside the end zone does
    // not trigger more loads.
    val shouldLoadMore = remember(this) { derivedStateOf { isNearEnd(buffer) } }

    LaunchedEffect(shouldLoadMore) {
        shouldLoadMore
            .let { snapshotFlow { it.value } }
            .combine(canLoadMoreFlow) { nearEnd, canLoadMore -> nearEnd && canLoadMore }
            .collect { if (it) loadMore() }
    }
}

private fun LazyGridState.isNearEnd(buffer: Int): Boolean {
    with(this.layoutInfo) {
        val totalItemsNumber = totalItemsCount
        // With no visible items yet, any nonzero item count counts as near the end.
        val lastVisibleItemIndex = visibleItemsInfo.lastOrNull()?.index
            ?: return totalItemsNumber != 0

        // This is a range, not an exact match. With 20 items and a buffer of 3 it is true when
        // index 16 or any later index is the last visible item. It is always true when the buffer
        // is at least the item count.
        return lastVisibleItemIndex >= (totalItemsNumber - 1 - buffer)
    }
}
