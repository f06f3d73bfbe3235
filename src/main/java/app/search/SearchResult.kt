/*
 * Models, as an Action, the outcome of a whole search: cleared, failed with an ErrorMessage, or
 * succeeded with the engine, sources, items, facets, sort orders and paging fields. Unlike
 * SearchPageResult, it has no loading or empty case.
 */
package app.search

import app.util3.ErrorMessage
import search.ResourceItem
import search.SearchEngine
import search.SearchFacet
import search.SearchSortOrder
import search.SearchSource

sealed class SearchResult : Action {

    object ClearedResult : SearchResult()

    data class OnFailed(val error: ErrorMessage) : SearchResult()

    /**
     * Count and page are nullable.
     */
    data class OnSucceed(
        val searchEngine: SearchEngine,
        val resultCount: Int?,
        val sources: List<SearchSource>,
        val items: List<ResourceItem>,
        val facets: List<SearchFacet>,
        val sortOrders: List<SearchSortOrder>,
        val hasMore: Boolean,
        val cursor: String?,
        val page: Int?,
    ) : SearchResult()
}
