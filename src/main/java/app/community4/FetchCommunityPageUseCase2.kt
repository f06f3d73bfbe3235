package app.community4

import usecase.UseCase

class FetchCommunityPageUseCase2(
    requestValues: RequestValues,
    private val localDataSource: CommunityListLocalDataSource,
    private val remoteDataSource: CommunityRemoteDataSource,
) :
    UseCase<FetchCommunityPageUseCase2.RequestValues,
        FetchCommunityPageUseCase2.ResponseValue>(requestValues) {

  override fun executeUseCase(
      requestValues: RequestValues) {
    val result = remoteDataSource.getCommunitiesNextPage(
        pageSize = requestValues.pageSize,
        cursor = requestValues.cursor)

    // After a cancel the remote result is discarded: nothing is stored and no callback fires, so a
    // stale page cannot overwrite newer list contents.
    if (isCancelled) return

    when (result) {
      is CommunityListResult.CommunityListSuccess -> {
        // Fetched communities are stored starting at positionOffset; for example offset 40 with 20
        // results fills positions 40 to 59.
        localDataSource.insertGroupMembershipsAt(
            requestValues.positionOffset,
            result.communities)
        // resultCount is the size of this page only, not a running total; a count below pageSize
        // may mean the list has ended.
        notifySuccess(
            ResponseValue(
                cursor = result.cursor,
                resultCount = result.communities.size))
      }
      is CommunityListResult.CommunityListFailure -> notifyError(result.error)
    }.safe()
  }

  /**
   *
   * Fetch next page using remote data source
   *
   * A cursor is passed to indicate server what data is fetched in each request.
   * The pageSize is the number of results to return.
   */
  data class RequestValues(
      val pageSize: Int,
      val cursor: String,
      val positionOffset: Int,
  ) :
      UseCase.RequestValues

  /**
   * Response Values for fetching next page.
   * [cursor] is used to indicate next request for paging is applied after this response value
   * [resultCount] is the size of the page fetched.
   */
  data class ResponseValue(
      val cursor: String?,
      val resultCount: Int,
  ) :
      UseCase.ResponseValue
}
