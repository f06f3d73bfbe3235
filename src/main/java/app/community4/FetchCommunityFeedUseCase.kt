package app.community4

import usecase.BaseUseCase
import usecase.UseCase

/**
 * Fetches the community feed and caches it through the feed-specific local store.
 */
internal class FetchCommunityFeedUseCase(
    requestValues: FetchCommunityFeedUseCase.RequestValues,
    private val localDataSource: CommunityListLocalDataSource,
    private val remoteDataSource: CommunityRemoteDataSource,
) : UseCase<FetchCommunityFeedUseCase.RequestValues, FetchCommunityFeedUseCase.ResponseValue>(requestValues) {

    data class RequestValues(val pageSize: Int) : UseCase.RequestValues

    data class ResponseValue(val cursor: String?, val resultCount: Int) : BaseUseCase.ResponseValue

    /**
     * Once the use case is started, we'll go to the remote data source and ask
     * for the community feed. We'll then cache the result returned by the backend.
     */
    override fun executeUseCase(requestValues: RequestValues) {
        fetchAndCache(requestValues)
    }

    private fun fetchAndCache(requestValues: RequestValues) {
        // Only pageSize is sent; failures are reported through onError and nothing is cached.
        val result = remoteDataSource.getCommunities(requestValues.pageSize)

        when (result) {
            is CommunityListResult.CommunityListSuccess -> {
                // Written to the cache before onSuccess, so the cached feed is current when
                // success is handled.
                localDataSource.replaceCommunityEntries(result.communities)
                // resultCount counts only the communities in this response, not the whole cached
                // feed.
                onSuccess(ResponseValue(result.cursor, result.communities.size))
            }
            is CommunityListResult.CommunityListFailure -> onError(result.error)
        }
    }
}
