package feed

import app.action.FeedAction
import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action (the owner's state) wrapped into the personal feed's action type.
 */
data class SharedActionWrapper(override val sharedAction: Action2) : FeedAction, ArticleId
