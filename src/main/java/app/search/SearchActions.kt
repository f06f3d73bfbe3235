package app.search

/**
 * Commands sent to a web view's input.
 */
sealed class SearchActions {
    /** Loads the given address. */
    data class SearchQueryChanged(val query: String) : SearchActions()
}
