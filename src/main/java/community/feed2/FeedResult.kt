/*
 * Outcome of loading one feed page: success with paging data, an error, or empty.
 */
package community.feed2

import app.error.ErrorItem

sealed class FeedResult {
    data class Success(val cursor: String?, val hasMore: Boolean) : FeedResult()
    data class Error(val error: ErrorItem) : FeedResult()
    object Empty : FeedResult()
}
