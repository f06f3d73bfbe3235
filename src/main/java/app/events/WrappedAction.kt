package app.events

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the space details store's actions (HomeStore's shared action
 * wrapper), so that it runs through the store's own middlewares and reducers.
 */
data class WrappedAction(override val sharedAction: Action2) : ArticleId
