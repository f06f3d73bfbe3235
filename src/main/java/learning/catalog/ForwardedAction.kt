package learning.catalog

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action (the owner's state, a clear) as it travels through the catalogue's store.
 */
internal data class ForwardedAction(override val sharedAction: Action2) : CatalogEvent, ArticleId
