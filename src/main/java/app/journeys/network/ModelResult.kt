package app.journeys.network

import app.journey.Enrollment

/**
 * A sealed class representing the different outcomes of a model fetch operation.
 */
sealed class ModelResult {
    /**
     * Represents a successful fetch operation.
     * @param item The retrieved model.
     */
    data class Success(val item: Enrollment) : ModelResult()

    /**
     * Represents a failed fetch operation.
     * @param errorCode The error code.
     * @param errorMsg The error message.
     * @param errorInfo The error info.
     */
    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : ModelResult()

    /**
     * Covers the case with no model and no error; Success always holds a non-null Enrollment.
     */
    object Empty : ModelResult()

}
