package comment

import app.util3.ErrorMessage

/**
 * Result returned by the use cases when desired to prefetch comments.
 */
sealed class PrefetchResult {

    /**
     * No comments received, as with LoadResult.Empty.
     */
    object Empty : PrefetchResult()

    /**
     * Failed to get comments for some reason.
     */
    data class Error(val error: ErrorMessage) : PrefetchResult()
}
