package app.journeys.network

import app.journey.Enrollment

/**
 * A sealed class representing the different outcomes of a paged list operation.
 */
sealed class PagedResult {
    /**
     * Represents a successful paged list operation.
     * @param items The list of retrieved items.
     * @param cursor The cursor for the next page, or null if there are no more pages.
     * @param hasMore True if there are more pages to load, false otherwise.
     */
    data class Success(
        val items: List<Enrollment>,
        val cursor: String?,
        val hasMore: Boolean
    ) : PagedResult()

    /**
     * Represents a failed paged list operation.
     * @param errorCode The error code.
     * @param errorMsg The error message.
     * @param errorInfo The error info
     */
    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : PagedResult()

    /**
     * Separate from Success with an empty items list and hasMore false; callers need a branch for
     * both when checking for no data.
     */
    object Empty : PagedResult()
}
