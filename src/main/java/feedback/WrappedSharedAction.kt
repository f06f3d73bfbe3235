package feedback

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action (the owner's state, the title's visibility) wrapped into the saved-items
 * screen's action type.
 */
data class WrappedSharedAction(override val sharedAction: Action2) : Intent2, ArticleId
