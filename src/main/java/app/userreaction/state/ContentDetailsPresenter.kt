package app.userreaction.state

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the user reaction list's action type.
 */
data class ContentDetailsPresenter(override val sharedAction: Action2) : UserReactionAction, ArticleId
