/*
 * Calls loadMore when a Compose lazy list scrolls near its end. A derived state checks the last
 * visible index against threshold, and its snapshot flow is deduplicated and filtered to true, so
 * loadMore fires once each time the value turns true.
 */
package app.invite.paging

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun LazyListLoadMore(
    listState: LazyListState,
    threshold: Int = 3,
    loadMore: () -> Unit,
) {
    val shouldLoadMore = remember {
        derivedStateOf {
            listState.shouldLoadMore(threshold)
        }
    }

    LaunchedEffect(shouldLoadMore) {
        val flow = snapshotFlow { shouldLoadMore.value }.distinctUntilChanged()

        MappedFlow(flow)
            .collect(LoadMoreCollector(loadMore))
    }
}

/**
 * With 20 items and threshold 3, this is true once the last visible index reaches 17, and false
 * while no items are visible.
 */
private fun LazyListState.shouldLoadMore(threshold: Int): Boolean {
    val totalItems = layoutInfo.totalItemsCount
    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull() ?: return false

    // Check if load threshold has been reached near the end of the list
    return lastVisible.index > totalItems - threshold - 1
}
