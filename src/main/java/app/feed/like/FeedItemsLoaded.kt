package app.feed.like

import app.action.FeedAction
import app.content13.ContentItem

/**
 * The feed's items as its use case last loaded them, newest first.
 */
data class FeedItemsLoaded(val items: List<ContentItem>) : FeedAction
