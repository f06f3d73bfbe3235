/*
 * Feed states, which are also actions: Empty, Loading for an optional key, or Data holding blocks
 * plus loading states and whether more can load.
 */
package app.action

import app.store3.Action
import app.store3.SimpleLoadingState

internal sealed class FeedState : Action {

    data object Empty : FeedState()

    data class Loading(
        val key: String?,
    ) : FeedState()

    data class Data(
        val key: String?,
        val block: List<Any>,
        val loadingState: SimpleLoadingState,
        val loadingMoreState: SimpleLoadingState,
        val hasLoadMore: Boolean,
    ) : FeedState()
}
