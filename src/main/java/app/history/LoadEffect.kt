package app.history

import app.resource.ResourceItem
import app.util3.ErrorMessage

/**
 * A further page's load (StringChangeMiddleware): Finish when a changed cursor cancels the running
 * one, Start when a page load starts, then its entries and next cursor, or its error.
 */
sealed class LoadEffect : HistoryAction {
    data object Finish : LoadEffect()
    data object Start : LoadEffect()
    data class Succeeded(val items: List<ResourceItem>, val cursor: String?) : LoadEffect()
    data class Failed(val error: ErrorMessage) : LoadEffect()
}
