package app.home

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the home screen's action type (MainStore's shared action wrapper).
 */
data class ActionWrapper(override val sharedAction: Action2) : Action, ArticleId
