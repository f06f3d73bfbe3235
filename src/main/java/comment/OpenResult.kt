package comment

import app.util3.ErrorMessage

/**
 * Result returned by the use cases when desired to open comment section, with prefetched data.
 */
sealed class OpenResult {

    /**
     * No comments received, as with LoadResult.Empty.
     */
    object Empty : OpenResult()

    /**
     * Failed to get comments for some reason.
     */
    data class Error(val error: ErrorMessage) : OpenResult()
}
