package app.journeys.network

import app.journey.EnrollmentItem

/**
 * A sealed class representing the different outcomes of an item fetch operation.
 */
sealed class ItemResult {
    /**
     * Represents a successful fetch operation.
     * @param item The retrieved item.
     */
    data class Success(val item: EnrollmentItem) : ItemResult()

    /**
     * Represents a failed fetch operation.
     * @param errorCode The error code.
     * @param errorMsg The error message.
     * @param errorInfo The error info
     */
    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : ItemResult()
    /**
     * Covers the case with no item and no error; Success always holds a non-null EnrollmentItem.
     */
    object Empty : ItemResult()
}
