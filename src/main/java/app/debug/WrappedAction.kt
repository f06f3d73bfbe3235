package app.debug

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the help center's action type.
 */
internal data class WrappedAction(override val sharedAction: Action2) : DebugInfoAction, ArticleId
