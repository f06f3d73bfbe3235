package app.journey.home

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action as the home store's own reducers and middlewares see it.
 */
data class HomeActionIntent(override val sharedAction: Action2) : HomeIntent, ArticleId
