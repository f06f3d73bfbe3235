/*
 * Fetches one page of communities from the remote source by cursor, writes it into the local
 * source at the requested position offset, and reports the next cursor and the page size. execute
 * only delegates to fetchPage. A result that arrives after cancellation is dropped, so neither
 * local storage nor the callbacks see it. Failures go to onError and leave local data untouched.
 */
package app.community4

import app.community4.CommunityListResult.CommunityListFailure
import app.community4.CommunityListResult.CommunityListSuccess
import usecase.Cancellable
import usecase.UseCase

class PageFetchUseCase(
    requestValues: PageFetchUseCase.PageRequestValues,
    private val localDataSource: CommunityListLocalDataSource,
    private val remoteDataSource: CommunityRemoteDataSource
) :
    UseCase<PageFetchUseCase.PageRequestValues, PageFetchUseCase.PageResponseValue>(
        requestValues
    ) {

    data class PageRequestValues(val pageSize: Int, val cursor: String, val positionOffset: Int) :
        UseCase.RequestValues

    data class PageResponseValue(val cursor: String?, val resultCount: Int) :
        Cancellable.ResponseValue

    override fun execute(requestValues: PageRequestValues) {
        fetchPage(requestValues)
    }

    protected fun fetchPage(requestValues: PageRequestValues) {

        val result = remoteDataSource.getCommunitiesByCursor(
            pageSize = requestValues.pageSize,
            cursor = requestValues.cursor
        )

        if (isCancelled) return

        when (result) {
            is CommunityListSuccess -> {
                // Local data is written before onSuccess, so anything reacting to the response can
                // already read the new page.
                localDataSource.insertRankedEntries(requestValues.positionOffset, result.communities)
                onSuccess(PageResponseValue(result.cursor, result.communities.size))
            }

            is CommunityListFailure -> onError(result.error)
        }
    }
}
