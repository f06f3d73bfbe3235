package app.search

import app.util3.ErrorMessage
import search.ResourceItem
import search.SearchEngine

sealed class SearchResult : Action {

    object ClearedResult : SearchResult()

    data class OnFailed(val error: ErrorMessage) : SearchResult()

    /**
     * Count and page are nullable; sources, facets and sortOrders are untyped lists.
     */
    data class OnSucceed(
        val searchEngine: SearchEngine,
        val resultCount: Int?,
        val sources: List<*>,
        val items: List<ResourceItem>,
        val facets: List<*>,
        val sortOrders: List<*>,
        val hasMore: Boolean,
        val cursor: String?,
        val page: Int?,
    ) : SearchResult()
}
