package app.feed2

import app.util3.ErrorMessage

/**
 * Loading outcome: idle, loading a first or a further page, loaded with the page's items, or
 * failed with an error message.
 */
sealed class LoadState {
    object LoadStateIdle : LoadState()
    class Loading : LoadState()
    data class Loaded(val items: List<Any>) : LoadState()
    data class Error(val error: ErrorMessage) : LoadState()
    class LoadingMore : LoadState()
    data class LoadedMore(val items: List<Any>) : LoadState()
    data class LoadMoreError(val message: String) : LoadState()
}
