package app.community4

import usecase.BaseUseCase
import usecase.UseCase

/**
 * Fetches a page of communities and caches it through the page-specific local store.
 */
internal class FetchCommunityPageUseCase(
    requestValues: FetchCommunityPageUseCase.RequestValues,
    private val localDataSource: CommunityListLocalDataSource,
    private val remoteDataSource: CommunityRemoteDataSource,
) : UseCase<FetchCommunityPageUseCase.RequestValues, FetchCommunityPageUseCase.ResponseValue>(requestValues) {

    data class RequestValues(val pageSize: Int) : UseCase.RequestValues

    data class ResponseValue(val cursor: String?, val resultCount: Int) : BaseUseCase.ResponseValue

    /**
     * Once the use case is started, we'll go to the remote data source and ask
     * for the page of communities. We'll then cache the result returned by the backend.
     */
    override fun executeUseCase(requestValues: RequestValues) {
        fetchAndCache(requestValues)
    }

    private fun fetchAndCache(requestValues: RequestValues) {
        // Only pageSize is sent; no cursor is passed, so this does not continue from an earlier
        // page.
        val result = remoteDataSource.getCommunitiesFirstPage(requestValues.pageSize)

        when (result) {
            is CommunityListResult.CommunityListSuccess -> {
                // Saved before onSuccess so the cache is filled before callers react.
                localDataSource.replaceCommunityRanks(result.communities)
                // The returned cursor and this page's size let callers decide whether to request
                // more.
                onSuccess(ResponseValue(result.cursor, result.communities.size))
            }
            is CommunityListResult.CommunityListFailure -> onError(result.error)
        }
    }
}
