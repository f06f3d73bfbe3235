/*
 * Outcome of loading one feed page: a next cursor and a more flag, an error, or no content.
 */
package app.result7

import app.error.ErrorItem

sealed class Result {
    data class Success(
        val cursor: String?,
        val hasMore: Boolean,
    ) : Result()

    data class Error(
        val error: ErrorItem
    ) : Result()

    data object Empty : Result()
}
