package app.document

import app.mc.model.ErrorMessage

/**
 * Outcome of a paged fetch; a FetchSuccess with a null cursor still reports hasMore separately.
 */
sealed class FetchResult {
    data class FetchSuccess(val cursor: String?, val hasMore: Boolean) : FetchResult()
    data class FetchError(val message: ErrorMessage) : FetchResult()
}
