package app.journeys.network

/**
 * A sealed class representing the different outcomes of an acknowledge operation
 */
sealed class AcknowledgeResult {
    /**
     * Represents a successful acknowledge operation.
     * @param isAcknowledged The acknowledgement status.
     */
    data class Success(val isAcknowledged: Boolean) : AcknowledgeResult()

    /**
     * Represents a failed acknowledge operation.
     * @param errorCode The error code.
     * @param errorMsg The error message.
     * @param errorInfo The error info
     */
    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : AcknowledgeResult()
}
