/*
 * Outcome of fetching one stream page; success carries the next cursor and whether more pages
 * exist.
 */
package app.contentstream

import app.error.ErrorItem

sealed class StreamFetchResult {
    data class Success(
        val cursor: String?,
        val hasMore: Boolean,
    ) : StreamFetchResult()

    data class Error(val error: ErrorItem) : StreamFetchResult()
    object Empty : StreamFetchResult()
}
