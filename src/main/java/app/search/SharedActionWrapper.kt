package app.search

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action as the search store's own reducers and middlewares see it.
 */
data class SharedActionWrapper(override val sharedAction: Action2) : Action, ArticleId
