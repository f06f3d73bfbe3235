package app.result5

/**
 * Outcome of a stream list load: a paged list, nothing, or an error's code and details.
 */
sealed class StreamResult {
    data class Success(
        val streamList: List<*>,
        val cursor: String?,
        val hasMore: Boolean
    ) : StreamResult()
    data object Empty : StreamResult()
    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : StreamResult()
}
