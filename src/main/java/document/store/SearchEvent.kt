/*
 * Search run outcomes as SearchMessage values: started, canceled, failed with an error, or
 * succeeded.
 */
package document.store

import app.util3.ErrorMessage

sealed class SearchEvent : SearchMessage {
    data object OnStarted : SearchEvent()
    data object OnCanceled : SearchEvent()
    data class OnFailed(val errorMessage: ErrorMessage) : SearchEvent()
    /**
     * newCursor may be null; hasMore tells whether further pages exist.
     */
    data class OnSucceed(
        val newCursor: String?,
        val hasMore: Boolean
    ) : SearchEvent()
}
