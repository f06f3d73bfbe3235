package app.history

import app.resource.ResourceItem

/**
 * Where the history screen goes: it stays (Idle), opens an entry, or finishes.
 */
sealed class NavEvent {
    data object Idle : NavEvent()
    data class OpenHistory(val historyEntry: ResourceItem) : NavEvent()
    data class Finished(val isFinished: Boolean) : NavEvent()
}
