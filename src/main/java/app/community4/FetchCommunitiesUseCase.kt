package app.community4

import usecase.BaseUseCase
import usecase.UseCase

/**
 * Fetches one batch of communities from the remote source and caches it locally.
 */
internal class FetchCommunitiesUseCase(
    requestValues: FetchCommunitiesUseCase.RequestValues,
    private val localDataSource: CommunityListLocalDataSource,
    private val remoteDataSource: CommunityRemoteDataSource,
) : UseCase<FetchCommunitiesUseCase.RequestValues, FetchCommunitiesUseCase.ResponseValue>(requestValues) {

    data class RequestValues(val pageSize: Int) : UseCase.RequestValues

    data class ResponseValue(val cursor: String?, val resultCount: Int) : BaseUseCase.ResponseValue

    /**
     * Once the use case is started, we'll go to the remote data source and ask
     * for the communities. We'll then cache the result returned by the backend.
     */
    override fun executeUseCase(requestValues: RequestValues) {
        fetchAndCache(requestValues)
    }

    private fun fetchAndCache(requestValues: RequestValues) {
        // Runs synchronously; pageSize is passed through unchecked.
        val result = remoteDataSource.getCommunitiesAllPages(requestValues.pageSize)

        when (result) {
            is CommunityListResult.CommunityListSuccess -> {
                // Cached before onSuccess, so observers notified on success can read the saved
                // data.
                localDataSource.replaceGroupMemberships(result.communities)
                // resultCount is the size of this batch; a null cursor comes straight from the
                // remote result.
                onSuccess(ResponseValue(result.cursor, result.communities.size))
            }
            is CommunityListResult.CommunityListFailure -> onError(result.error)
        }
    }
}
