package app.document

import app.mc.model.ErrorMessage

/**
 * Outcome of a paged fetch; a Success with a null cursor still reports hasMore separately.
 */
sealed class FetchResult {
    data class Success(val cursor: String?, val hasMore: Boolean) : FetchResult()
    data class Error(val message: ErrorMessage) : FetchResult()
}
