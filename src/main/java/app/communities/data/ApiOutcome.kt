/*
 * Represents a paged content fetch as one of three cases: nothing returned, a page of items with
 * cursor and more-flag, or an error.
 */
package app.communities.data

import app.content13.ContentItem

sealed class ApiOutcome
{
    object Empty: ApiOutcome()

    data class Success(val items: List<ContentItem>,
                       val cursor: String?,
                       val hasMore: Boolean): ApiOutcome()

    data class Error(val errorCode: Int,
                     val errorMsg: String?,
                     val errorInfo: String?): ApiOutcome()
}
