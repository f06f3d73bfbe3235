package comment

import app.util3.ErrorMessage

/**
 * Result returned by the use cases when desired to load comments (e.g. top level.).
 */
sealed class LoadResult {

    /**
     * Done, with nothing carried.
     */
    object Success : LoadResult()

    /**
     * Failed to get comments for some reason.
     */
    data class Error(val error: ErrorMessage) : LoadResult()
}
