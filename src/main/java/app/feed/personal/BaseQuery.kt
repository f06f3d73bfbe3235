package app.feed.personal

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action (the owner's state) wrapped into the personal feed section's action type.
 */
data class BaseQuery(override val sharedAction: Action2) : Action, ArticleId
