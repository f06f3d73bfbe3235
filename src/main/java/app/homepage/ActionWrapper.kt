package app.homepage

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the homepage's intent type (the homepage store's shared action
 * wrapper).
 */
internal data class ActionWrapper(override val sharedAction: Action2) : HomepageIntent, ArticleId
