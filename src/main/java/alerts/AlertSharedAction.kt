package alerts

import app.store3.Action2
import app.store3.ArticleId

/** A shared action (the owner's state) as the alert section's store handles it. */
internal data class AlertSharedAction(override val sharedAction: Action2) : AlertStoreAction, ArticleId
