package screen

import app.store3.Action2
import app.store3.ArticleId

/** A shared action (the observed owner) wrapped into the report centre's action type. */
data class SharedAction(override val sharedAction: Action2) : Action, ArticleId
