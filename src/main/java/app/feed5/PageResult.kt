/*
 * Result of loading a page; Success carries the next cursor and whether more remain.
 */
package app.feed5

import app.error.ErrorItem

sealed class PageResult {

    object Empty : PageResult()

    data class Error(val error: ErrorItem) : PageResult()

    data class Success(
        val cursor: String?,
        val hasMore: Boolean,
    ) : PageResult()
}
