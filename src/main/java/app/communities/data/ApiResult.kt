/*
 * Describes a content fetch result as empty, a page of items with a paging cursor and more-flag,
 * or an error code with details.
 */
package app.communities.data

import app.content13.ContentItem

sealed class ApiResult
{
    object Empty: ApiResult()

    data class Success(val items: List<ContentItem>,
                       val cursor: String?,
                       val hasMore: Boolean): ApiResult()

    data class Error(val errorCode: Int,
                     val errorMsg: String?,
                     val errorInfo: String?): ApiResult()
}
