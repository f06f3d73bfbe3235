/*
 * Models a feed load's outcome as a FeedAction: started, empty, failed with an error, or succeeded
 * with a cursor, a more-pages flag and a force-apply flag.
 */
package feed

import app.action.FeedAction

import app.util3.ErrorMessage

sealed class FeedLoadState() : FeedAction {
    data object OnStarted : FeedLoadState()

    data class OnSucceed(
        val cursor: String?,
        val hasMore: Boolean,
        val forceApply: Boolean,
    ) : FeedLoadState()

    data class OnFailed(
        val errorMessage: ErrorMessage
    ) : FeedLoadState()
    data object OnEmpty : FeedLoadState()
}
