/*
 * Models a search as Loading, as Error with an ErrorMessage, or as Success with items, facets and
 * paging state.
 */
package search

import app.util3.ErrorMessage

sealed class SearchResult {

    object Loading : SearchResult()

    data class Error(val error: ErrorMessage) : SearchResult()

    /**
     * cursor and page have the same names and types as the fields in SearchQuery.
     */
    data class Success(
        val searchEngine: SearchEngine,
        val resultCount: Int?,
        val sources: List<SearchSource>,
        val items: List<ResourceItem>,
        val facets: List<SearchFacet>,
        val sortOrders: List<SearchSortOrder>,
        val hasMore: Boolean,
        val cursor: String?,
        val page: Int?
    ) : SearchResult()
}
