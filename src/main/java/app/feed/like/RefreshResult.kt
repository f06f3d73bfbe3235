/*
 * Models refresh outcomes as FeedActions; unlike FetchResult, success also carries an apply flag.
 */
package app.feed.like

import app.action.FeedAction

import app.util3.ErrorMessage

sealed class RefreshResult : FeedAction {
    object RefreshLoading : RefreshResult()
    data class RefreshSucceeded(val cursor: String?, val hasMore: Boolean, val apply: Boolean) : RefreshResult()
    data class RefreshFailed(val errorMessage: ErrorMessage) : RefreshResult()
}
