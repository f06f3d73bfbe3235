package app.contracts

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action wrapped into the deep-link contract's action type.
 */
data class ActionWrapper(val action: Action2) : ContractMarker, ArticleId {
    override val sharedAction: Action2 get() = action
}
