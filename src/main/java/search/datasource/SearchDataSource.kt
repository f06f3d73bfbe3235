package search.datasource

import search.SearchFilterSelection
import search.SearchQueryFacet
import search.SearchUserInfo

/**
 * Where a search is run: the back end's search of the owner's instances, one page per call.
 */
interface SearchDataSource {
    suspend fun search(
        contextId: String?,
        callId: String?,
        cursor: Int?,
        query: String?,
        maxResults: Int,
        source: String?,
        searchfacets: List<SearchQueryFacet>?,
        orderby: String?,
        searchUserInfo: SearchUserInfo?,
        searchFilterSelections: List<SearchFilterSelection>?
    ): SearchResultModel
}
