/*
 * Outcome of a block fetch: mapped items with paging data, an error, or nothing.
 */
package app.result

sealed class FetchResult {

    data class Success(val items: List<Any>, val cursor: String?, val hasMore: Boolean) : FetchResult()

    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : FetchResult()

    object Empty : FetchResult()
}
