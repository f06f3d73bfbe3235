package app.history

/**
 * What the history screen sends its store: the activity's start (Retry) and back, the retry
 * buttons of a failed first load (Search) and of a failed page (Close), the list's end (Load), a
 * pull to refresh, a tapped entry and its opening, and a handled error.
 */
sealed class Event : HistoryAction {
    data object Retry : Event()
    data object Back : Event()
    data object Close : Event()
    data object Search : Event()
    data object Refresh : Event()
    data object Load : Event()
    data object Dismiss : Event()
    data class ErrorHandled(val errorMessageId: String) : Event()
    data class EntryTapped(val resourceItemId: String) : Event()
    data class OpenEntryHandled(val resourceItemId: String) : Event()
}
