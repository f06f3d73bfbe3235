/*
 * Models, as an Action, the outcome of loading one further page: loading, failed with an
 * ErrorMessage, empty, or succeeded with items, a hasMore flag and a nullable cursor and page.
 */
package app.search

import app.util3.ErrorMessage
import search.ResourceItem

sealed class SearchPageResult : Action {

    object LoadingPageResult : SearchPageResult()

    data class OnFailed(val error: ErrorMessage) : SearchPageResult()

    data class OnSucceed(
        val items: List<ResourceItem>,
        val hasMore: Boolean,
        val cursor: String?,
        val page: Int?,
    ) : SearchPageResult()

    object EmptyPageResult : SearchPageResult()
}
