/*
 * Turns a SearchQuery into one call to the search data source for the signed-in owner, and maps
 * the answer back to a SearchResult. The owner's organisation is the search context. The query's
 * instance ids, or else the organisation's default instance, choose what is searched. Facets and
 * sort order are copied into the data source's types.
 */
package usecase

import app.auth.AuthState
import search.SearchFilterSelection
import search.SearchQuery
import search.SearchQueryBucket
import search.SearchQueryFacet
import search.SearchResult
import search.SearchUserInfo
import search.datasource.SearchDataSource
import search.datasource.SearchResultModel

/**
 * Runs a search query for the signed-in owner over the data source. Without an owner it answers
 * Loading, which the search middlewares report as "No owner available".
 */
class OwnerUseCase(
    private val ownerUseCase: app.account2.OwnerUseCase,
    private val searchDataSource: SearchDataSource,
) {
    suspend fun execute(query: SearchQuery): SearchResult {
        // Any auth state other than Authenticated stops here with Loading, before the data source
        // is called.
        val owner = (ownerUseCase.getAuthState() as? AuthState.Authenticated)?.owner ?: return SearchResult.Loading
        val organizationId = owner.organizationInfo.id
        // Null ids are dropped. If none are left, the organisation's default instance is used, or
        // nothing if it has none. For example, [null] with default i1 gives [i1], and with no
        // default it gives an empty list.
        val instanceIds = query.instanceIds.filterNotNull().ifEmpty { listOfNotNull(owner.organizationInfo.defaultInstanceId) }
        // Each call asks for PAGE_SIZE results from the query's page cursor. The user info takes
        // the first instance id, or the organisation id when the list is empty. Each instance id
        // becomes its own filter selection.
        val result = searchDataSource.search(
            contextId = organizationId,
            callId = query.id,
            cursor = query.page,
            query = query.text,
            maxResults = PAGE_SIZE,
            source = query.sources,
            searchfacets = query.facets.map { facet ->
                SearchQueryFacet(
                    facet.buckets.map { SearchQueryBucket(it.label, it.isSelected, it.value) },
                    facet.localizedOperatorName,
                    facet.operatorName,
                    facet.sourceName,
                )
            },
            orderby = query.sortOrder?.operatorName,
            searchUserInfo = SearchUserInfo(instanceIds.firstOrNull() ?: organizationId, owner.currentAccount.id),
            searchFilterSelections = instanceIds.map { SearchFilterSelection(it) },
        )
        // A failure keeps only its error, and a success passes all its fields on in order.
        return when (result) {
            is SearchResultModel.SearchFailure -> SearchResult.Error(result.error)
            is SearchResultModel.SearchSuccess -> SearchResult.Success(
                result.engine,
                result.resultCount,
                result.searchTabs,
                result.results,
                result.searchFacets,
                result.searchSortOrders,
                result.hasMore,
                result.nextCursor,
                result.pageType,
            )
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
