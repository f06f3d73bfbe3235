package app.homepage

import app.home2.FeedItem

/**
 * The homepage's sections as the homepage use case gives them, in their order.
 */
data class FeedItemsLoaded(val items: List<FeedItem>) : HomepageIntent
