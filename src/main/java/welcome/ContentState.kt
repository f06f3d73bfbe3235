package welcome

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the welcome section's action type (the welcome store's shared
 * action wrapper).
 */
internal data class ContentState(override val sharedAction: Action2) : WelcomeAction, ArticleId
