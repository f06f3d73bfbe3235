package app.navigation

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action as the web pages' store takes it: its shared middlewares and reducers see the
 * shared action it carries.
 */
data class ChannelMode(override val sharedAction: Action2) : Action, ArticleId
