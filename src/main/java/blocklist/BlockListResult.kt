/*
 * Outcome of a block list fetch: a page of items with paging data, an error, or no items.
 */
package blocklist

import app.content13.ContentItem

sealed class BlockListResult {
    data class Success(val items: List<ContentItem>, val cursor: String?, val hasMore: Boolean) : BlockListResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : BlockListResult()
    object Empty : BlockListResult()
}
