package app.history

import app.resource.ResourceItem
import app.util3.ErrorMessage

/**
 * The first page's load (OwnerLoadMiddleware): started, its entries and next cursor, or its error.
 */
sealed class LoadState : HistoryAction {
    data object Loading : LoadState()
    data class OnSucceed(val items: List<ResourceItem>, val cursor: String?) : LoadState()
    data class OnFailed(val error: ErrorMessage) : LoadState()
}
