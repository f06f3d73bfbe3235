/*
 * Renders the feed for a data state and, when the feed starts a refresh, scrolls its list back to
 * the first item.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.feed4.ScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MoreRecentPostsContent(private val fragment: FeedFragment, private val state: ScreenState.Data) {

    @Composable
    fun Content() {
        fragment.FeedContent(state = state, onStartRefresh = { coroutineScope, listState ->
            scrollListToTop(coroutineScope, listState)
        })
    }

    /**
     * animateScrollToItem suspends, so it is launched in the scope the feed supplies rather than
     * called directly.
     */
    private fun scrollListToTop(coroutineScope: CoroutineScope, listState: LazyListState) {
        coroutineScope.launch { listState.animateScrollToItem(0) }
    }

}
