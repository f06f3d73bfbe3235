package app.community4

import usecase.UseCase

class RefreshCommunityPageUseCase(
    requestValues: RequestValues,
    private val localDataSource: CommunityListLocalDataSource,
    private val remoteDataSource: CommunityRemoteDataSource) :
    UseCase<RefreshCommunityPageUseCase.RequestValues,
        RefreshCommunityPageUseCase.ResponseValue>(requestValues) {

  override fun executeUseCase(
      requestValues: RequestValues) {
    val result = remoteDataSource.getCommunitiesFirstPageWithCursor(
        pageSize = requestValues.pageSize,
        cursor = requestValues.cursor)

    // A cancelled refresh returns before touching local storage or the callback, so a superseded
    // request leaves the list unchanged.
    if (isCancelled) return

    when (result) {
      is CommunityListResult.CommunityListSuccess -> {
        // Differs from a fetch only in using storeRefreshedPage, which receives the same offset
        // and communities to refresh that window of the list.
        localDataSource.insertRankedCommunities(
            requestValues.positionOffset,
            result.communities)
        // The returned cursor may be null, so callers must check it before asking for another
        // page.
        notifySuccess(ResponseValue(
            cursor = result.cursor,
            resultCount = result.communities.size))
      }
      is CommunityListResult.CommunityListFailure -> notifyError(result.error)
    }.safe()
  }

  /**
   *
   * Refresh a page using remote data source
   *
   * A cursor is passed to indicate server what data is fetched in each request.
   * The pageSize is the number of results to return.
   */
  data class RequestValues(
      val pageSize: Int,
      val cursor: String,
      val positionOffset: Int
  ) :
      UseCase.RequestValues

  /**
   * Response Values for refreshing a page.
   * [cursor] is used to indicate next request for paging is applied after this response value
   * [resultCount] is the size of the page fetched.
   */
  data class ResponseValue(
      val cursor: String?,
      val resultCount: Int) :
      UseCase.ResponseValue
}
