package app.player.state

import app.store3.Action2
import app.store3.ArticleId

/** A shared action boxed as one of the video details store's own actions. */
data class SharedAction(override val sharedAction: Action2) : Action, ArticleId
