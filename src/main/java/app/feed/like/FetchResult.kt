/*
 * Models a paged feed fetch as FeedActions: loading, success with paging data, or failure.
 */
package app.feed.like

import app.action.FeedAction

import app.util3.ErrorMessage

sealed class FetchResult : FeedAction {
    object FetchLoading : FetchResult()
    /**
     * The cursor may be null, so hasMore is carried as a separate flag.
     */
    data class FetchSucceeded(val cursor: String?, val hasMore: Boolean) : FetchResult()
    data class FetchFailed(val errorMessage: ErrorMessage) : FetchResult()
}
