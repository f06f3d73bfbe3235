/*
 * Pagination state: nothing loaded, a cursor with a has-more flag, or an error.
 */
package app.journeys.data

import app.error.ErrorItem

sealed class PagingState {
    data object Empty : PagingState()
    data class Success(val cursor: String?, val hasMore: Boolean) : PagingState()
    data class Error(val error: ErrorItem) : PagingState()
}
