package app.events

import app.community.CommunityFilterQuery
import app.content13.ContentItem
import app.store3.SimpleLoadingState

/**
 * The list of one tab of the space: its items, the filter applied to it, the cursor of the next
 * page, and the state of its first-page and load-more requests. isCompleted is set once a first
 * page comes back empty.
 */
data class BlockListState(
    val blocks: List<ContentItem> = emptyList(),
    val communityFilterQuery: CommunityFilterQuery? = null,
    val cursor: String? = null,
    val hasMore: Boolean = false,
    val pageLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val loadMoreState: SimpleLoadingState = SimpleLoadingState.Idle,
    val isCompleted: Boolean = false,
)

/** A tab with no list yet reads as an empty one. */
fun BlockListState?.map(): BlockListState = this ?: BlockListState()
