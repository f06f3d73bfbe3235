/*
 * Suspends while animating the list back to its first item, index 0.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTopEffect(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
