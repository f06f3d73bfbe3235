package app.search

import webview.WebViewListener

/**
 * Commands sent to a web view's input.
 */
sealed class SearchActions {
    /** Loads the given address. */
    data class SearchQueryChanged(val query: String) : SearchActions()

    /** Hands the web view a listener. */
    data class SearchCommand(val command: WebViewListener) : SearchActions()
}
