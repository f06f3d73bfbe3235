/*
 * Describes one fetch outcome: a success with untyped items and a nullable cursor, an error with
 * its message, or a singleton for an empty fetch.
 */
package sync.result

import app.util3.ErrorMessage

sealed class FetchResult {
    data class Success(
        val items: List<*>,
        val cursor: String?
    ) : FetchResult()

    data class Error(
        val error: ErrorMessage
    ) : FetchResult()

    object FetchEmpty : FetchResult()
}
