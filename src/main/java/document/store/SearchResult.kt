/*
 * Search outcomes as SearchMessage values, matching SearchEvent case for case.
 */
package document.store

import app.util3.ErrorMessage

sealed class SearchResult : SearchMessage {
    data object OnStarted : SearchResult()
    data object OnCanceled : SearchResult()
    data class OnFailed(val errorMessage: ErrorMessage) : SearchResult()
    /**
     * Differs from SearchEvent only in naming this field cursor instead of newCursor.
     */
    data class OnSucceed(
        val cursor: String?,
        val hasMore: Boolean
    ) : SearchResult()
}
