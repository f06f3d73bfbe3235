package app.ui.error

import app.feed.items.FeedItem

/**
 * The skeleton that a screen shows while its content loads: the placeholder item it draws, whose
 * count says how many rows stand for the content.
 */
data class LoadingIndicatorStateHolder(val loadingState: FeedItem)
