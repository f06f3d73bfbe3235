package comment

import app.util3.ErrorMessage

/**
 * Result returned by the use cases when desired to prefetch comments.
 */
sealed class PrefetchResult {

    /**
     * Done, with nothing carried, as with LoadResult.Success.
     */
    object Success : PrefetchResult()

    /**
     * Failed to get comments for some reason.
     */
    data class Error(val error: ErrorMessage) : PrefetchResult()
}
