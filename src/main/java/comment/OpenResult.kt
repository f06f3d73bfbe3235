package comment

import app.util3.ErrorMessage

/**
 * Result returned by the use cases when desired to open comment section, with prefetched data.
 */
sealed class OpenResult {

    /**
     * Done, with nothing carried, as with LoadResult.Success.
     */
    object Success : OpenResult()

    /**
     * Failed to get comments for some reason.
     */
    data class Error(val error: ErrorMessage) : OpenResult()
}
