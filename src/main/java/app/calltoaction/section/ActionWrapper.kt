package app.calltoaction.section

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the call-to-action section's command type (the section store's
 * shared action wrapper).
 */
internal data class ActionWrapper(override val sharedAction: Action2) : CallToActionCommand, ArticleId
