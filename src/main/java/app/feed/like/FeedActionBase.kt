/*
 * Sealed set of two singleton feed actions: refresh and load more.
 */
package app.feed.like

import app.action.FeedAction

sealed class FeedActionBase : FeedAction {
    object RefreshAction : FeedActionBase()

    object LoadMoreAction : FeedActionBase()
}
