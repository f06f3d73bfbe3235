package app.feeddata

import app.error.ErrorItem

/**
 * Outcome of one feed page fetch; Empty is kept apart from a Success with no items.
 */
sealed class FeedFetchResult {
    data class Success(val cursor: String?, val hasMore: Boolean) : FeedFetchResult()

    data object Empty : FeedFetchResult()

    data class Failure(val error: ErrorItem) : FeedFetchResult()
}
