package app.learning2

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the learning page's action type.
 */
internal data class WrappedAction(override val sharedAction: Action2) : LearningAction, ArticleId
