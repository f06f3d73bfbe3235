package app.history

import app.resource.ResourceItem
import app.util3.ErrorMessage

/**
 * A further page's load (StringChangeMiddleware): Start when a changed cursor cancels the running
 * one, Finish when a page load starts, then its entries and next cursor, or its error.
 */
sealed class LoadEffect : HistoryAction {
    data object Start : LoadEffect()
    data object Finish : LoadEffect()
    data class Succeeded(val items: List<ResourceItem>, val cursor: String?) : LoadEffect()
    data class Failed(val error: ErrorMessage) : LoadEffect()
}
