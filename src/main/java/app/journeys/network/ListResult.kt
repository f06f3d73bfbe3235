package app.journeys.network

import app.journey.EnrollmentItem

/**
 * A sealed class representing the different outcomes of a list operation
 */
sealed class ListResult {
    /**
     * Represents a successful list operation.
     * @param items The list of retrieved items.
     * @param cursor The cursor for the next page, or null if there are no more pages.
     * @param hasMore True if there are more pages to load, false otherwise.
     */
    data class Success(
        val items: List<EnrollmentItem>,
        val cursor: String?,
        val hasMore: Boolean
    ) : ListResult()

    /**
     * Represents a failed list operation.
     * @param errorCode The error code.
     * @param errorMsg The error message.
     * @param errorInfo The error info
     */
    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : ListResult()

    /**
     * Separate from Success with an empty items list; callers need a branch for both when checking
     * for no data.
     */
    object Empty : ListResult()
}
