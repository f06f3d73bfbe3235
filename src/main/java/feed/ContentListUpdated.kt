package feed

import app.action.FeedAction

/**
 * The feed's blocks as they stand now; the list reducer shows them at once or holds them pending.
 */
data class ContentListUpdated(val list: List<UIComponentProtocol>) : FeedAction
