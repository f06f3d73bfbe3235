package feed

import app.action.FeedAction

import app.util3.ErrorMessage

/**
 * OnStarted carries no data, unlike OnSucceed and OnFailed.
 */
sealed class FeedLoadResult : FeedAction {
    object OnStarted : FeedLoadResult()
    /**
     * A null cursor is allowed alongside hasMore.
     */
    data class OnSucceed(
        val cursor : String?,
        val hasMore : Boolean,
    ) : FeedLoadResult()

    data class OnFailed(
        val errorMessage: ErrorMessage
    ) : FeedLoadResult()
}
