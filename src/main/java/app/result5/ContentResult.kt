/*
 * Outcome of a content load: a page with a cursor and a more flag, nothing, or error details.
 */
package app.result5

sealed class ContentResult {
    data class Success(
        val contentList: List<*>,
        val cursor: String?,
        val hasMore: Boolean
    ) : ContentResult()
    data object Empty : ContentResult()
    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : ContentResult()
}
