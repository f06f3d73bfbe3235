package app.journeys.network

import app.journey.JourneyPreview

/**
 * A sealed class representing the different outcomes of a batch operation
 */
sealed class BatchResult {
    /**
     * Represents a successful batch operation.
     * @param items The list of retrieved items.
     * @param cursor The cursor for the next page, or null if there are no more pages.
     * @param hasMore True if there are more pages to load, false otherwise.
     */
    data class Success(
        val items: List<JourneyPreview>,
        val cursor: String?,
        val hasMore: Boolean
    ) : BatchResult()

    /**
     * Represents a failed batch operation.
     * @param errorCode The error code.
     * @param errorMsg The error message.
     * @param errorInfo The error info
     */
    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : BatchResult()

    /**
     * Unlike the other result types this is a data object, so its toString prints "Empty" rather
     * than a default object name.
     */
    data object Empty : BatchResult()
}
