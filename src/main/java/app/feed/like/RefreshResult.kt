package app.feed.like

import app.action.FeedAction

import app.util3.ErrorMessage

sealed class RefreshResult : FeedAction {
    object RefreshLoading : RefreshResult()
    /**
     * apply decides whether the refreshed page replaces what is shown.
     */
    data class OnSucceed(val cursor: String?, val hasMore: Boolean, val apply: Boolean) : RefreshResult()
    data class OnFailed(val errorMessage: ErrorMessage) : RefreshResult()
}
