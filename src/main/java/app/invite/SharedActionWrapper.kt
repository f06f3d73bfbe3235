package app.invite

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action (the owner's state, the clear at the screen's start) wrapped into the invite
 * flow's action type.
 */
data class SharedActionWrapper(override val sharedAction: Action2) : GarlaRiaMessage, ArticleId
