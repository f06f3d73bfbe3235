package app.learning.search

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action (the owner's state, a clear) as it travels through the learnings list's store.
 */
internal data class SharedAction(override val sharedAction: Action2) : LearningAction, ArticleId
