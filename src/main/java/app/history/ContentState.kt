package app.history

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action (the owner's state, the title's visibility) wrapped into the history's action type.
 */
data class ContentState(override val sharedAction: Action2) : HistoryAction, ArticleId
