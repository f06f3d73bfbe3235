package search.datasource

import app.util3.ErrorMessage
import search.ResourceItem
import search.SearchEngine
import search.SearchFacet
import search.SearchSortOrder
import search.SearchSource

/**
 * One page of a search as the data source answers it, or the error that it met.
 */
sealed class SearchResultModel {
    data class SearchSuccess(
        val engine: SearchEngine,
        val resultCount: Int?,
        val results: List<ResourceItem>,
        val searchTabs: List<SearchSource>,
        val searchFacets: List<SearchFacet>,
        val searchSortOrders: List<SearchSortOrder>,
        val nextCursor: String?,
        val pageType: Int?,
        val hasMore: Boolean,
    ) : SearchResultModel()

    data class SearchFailure(val error: ErrorMessage) : SearchResultModel()
}
