/*
 * Result of a search: Empty, Cancelled, or a wrapped ErrorItem.
 */
package app.feed5

import app.error.ErrorItem

sealed class SearchResult {
    object Empty : SearchResult()

    data class Error(val error: ErrorItem) : SearchResult()

    object Cancelled : SearchResult()
}
