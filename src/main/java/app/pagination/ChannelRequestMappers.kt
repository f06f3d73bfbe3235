/*
 * Build a fresh QueryState, either from a pagination request or from a query builder, by copying
 * values field by field.
 */
package app.pagination

import app.request.QueryBuilder
import query.state.QueryState

fun QueryChannelsPaginationRequest.toChannelsRequest() = QueryState().also { request ->
    request.pageSize = channelLimit
    request.page = channelOffset
    request.total = messageLimit
    request.sorter = sort
}

fun QueryBuilder.fromChannelsRequest() = anchorAndFilter().let { pair ->
    QueryState().also { request ->
        request.total = total()
        request.filter = pair?.first
        // When anchorAndFilter returns null, the filter becomes null and the query falls back to
        // an empty string.
        request.query = pair?.second ?: ""
        request.searchPageSize = searchPageSize()
        request.loadedPages = loadedPages()
        request.previewPageSize = previewPageSize()
        request.maxPage = maxPage()
        request.pageSize = 1
    }
}
