/*
 * Creates community-list use cases and hands them to a shared DatabaseTaskHandler, and also runs
 * suspend fetches against the remote source on the IO dispatcher. The page fetches append each
 * successful page to one of two LiveData lists, chosen by isAction. They switch to the main
 * dispatcher for that write, then convert the remote result into the select-package result type.
 * The search fetches only convert results and leave both lists alone.
 */
package app.community4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.community.Community
import app.helpers.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usecase.DatabaseTaskHandler
import usecase.UseCase

public class CommunityListRepository(
  communityListLocalDataSource: CommunityListLocalDataSource,
  communityListRemoteDataSource: CommunityRemoteDataSource,
  private val taskHandler: DatabaseTaskHandler,
  private val dispatcherProvider: DispatcherProvider
) {
  private val localDataSource = communityListLocalDataSource
  private val remoteDataSource = communityListRemoteDataSource
  /**
   * Collects pages from fetches made with isAction false, while secondListLiveData collects those
   * made with isAction true; this class only ever appends to either list.
   */
  val listLiveData = MutableLiveData<List<Community>>()
  val secondListLiveData = MutableLiveData<List<Community>>()
  /**
   * These are custom getters, so each read calls the local source again instead of returning a
   * cached LiveData; observers should keep the reference they first read.
   */
  val localFlow: LiveData<List<Community>> get() = localDataSource.observeBoardCommunities()
  val localListFlow: LiveData<List<Community>> get() = localDataSource.observeGroupCommunities()
  val localSecondFlow: LiveData<List<Community>> get() = localDataSource.observeFollowedCommunities()

  /**
   * Copies the current value, treating null as empty, and adds each incoming community that is not
   * already present by equals, keeping arrival order. For example, current [A, B] plus incoming
   * [B, C, C] gives [A, B, C]. A new list is assigned even when nothing was added, so observers
   * are still notified.
   */
  private fun appendToList(communities: List<Community>) {
    val current = listLiveData.value.orEmpty().toMutableList()
    for (community in communities) {
      if (!current.contains(community)) {
        current.add(community)
      }
    }
    listLiveData.value = current
  }

  /**
   * Same de-duplicating append as appendToList, but into secondListLiveData; it must also run on
   * the main thread because it sets value directly.
   */
  private fun appendToSecondList(communities: List<Community>) {
    val current = secondListLiveData.value.orEmpty().toMutableList()
    for (community in communities) {
      if (!current.contains(community)) {
        current.add(community)
      }
    }
    secondListLiveData.value = current
  }

  /**
   * Builds the task, passes it with the callback (which may be null) to taskHandler, and returns
   * the task so the caller keeps a handle; when it actually runs is up to taskHandler.
   */
  public fun createWorkTask(
    request: FetchCommunityPageUseCase2.RequestValues,
    callback: UseCase.Callback<FetchCommunityPageUseCase2.ResponseValue>?,
  ): FetchCommunityPageUseCase2 {
    val task = FetchCommunityPageUseCase2(request, localDataSource, remoteDataSource)
    taskHandler.execute(task, callback)
    return task
  }

  public fun createLoadTask(
    request: RefreshCommunityPageUseCase.RequestValues,
    callback: UseCase.Callback<RefreshCommunityPageUseCase.ResponseValue>?,
  ): RefreshCommunityPageUseCase {
    val task = RefreshCommunityPageUseCase(request, localDataSource, remoteDataSource)
    taskHandler.execute(task, callback)
    return task
  }

  public fun createRefreshTask(
    request: PageFetchUseCase.PageRequestValues,
    callback: UseCase.Callback<PageFetchUseCase.PageResponseValue>?,
  ): PageFetchUseCase {
    val task = PageFetchUseCase(request, localDataSource, remoteDataSource)
    taskHandler.execute(task, callback)
    return task
  }

  /**
   * Unlike the create methods, this one returns no handle, so the caller can only follow the work
   * through the callback.
   */
  internal fun executeFetchCommunities(request: FetchCommunitiesUseCase.RequestValues, callback: UseCase.Callback<FetchCommunitiesUseCase.ResponseValue>?) {
    taskHandler.execute(FetchCommunitiesUseCase(request, localDataSource, remoteDataSource), callback)
  }

  /**
   * Fetches a page of 30 from the remote source; isAction is sent to the remote source and also
   * picks which list receives the results. The returned cursor is what the caller passes back to
   * get the next page.
   */
  public suspend fun fetchCommunityPage(
    cursor: String?,
    userCursor: String?,
    isAction: Boolean,
  ): app.community.select.CommunityListResult = withContext(dispatcherProvider.io()) {
    // The unqualified CommunityListResult is the remote source's type, while the fully qualified
    // app.community.select type is what callers receive; each branch converts one into the other.
    when (val result = remoteDataSource.loadCommunityPageWithQuerySuspend(30, cursor, userCursor, isAction)) {
      is CommunityListResult.CommunityListSuccess -> {
        // LiveData values are updated on the main thread
        withContext(Dispatchers.Main) {
          // The append finishes before the function returns, so a caller that gets a success
          // already sees the updated list.
          if (!isAction) appendToList(result.communities) else appendToSecondList(result.communities)
        }
        app.community.select.CommunityListResult.CommunityListSuccess(result.communities, result.cursor)
      }
      is CommunityListResult.CommunityListFailure -> {
        // A failure leaves both lists unchanged and only passes the error on.
        app.community.select.CommunityListResult.CommunityListError(result.error)
      }
    }
  }

  internal fun executeFetchCommunityPage(request: FetchCommunityPageUseCase.RequestValues, callback: UseCase.Callback<FetchCommunityPageUseCase.ResponseValue>?) {
    taskHandler.execute(FetchCommunityPageUseCase(request, localDataSource, remoteDataSource), callback)
  }

  internal fun executeFetchCommunityFeed(request: FetchCommunityFeedUseCase.RequestValues, callback: UseCase.Callback<FetchCommunityFeedUseCase.ResponseValue>?) {
    taskHandler.execute(FetchCommunityFeedUseCase(request, localDataSource, remoteDataSource), callback)
  }

  /**
   * This use case receives only the remote source, unlike the other tasks, which also get the
   * local one.
   */
  public fun createCommunityListTask(
    requestValues: CommunityListUseCase.RequestValues,
    callback: UseCase.Callback<CommunityListUseCase.ResponseValue>?,
  ): CommunityListUseCase {
    val task = CommunityListUseCase(requestValues, remoteDataSource)
    taskHandler.execute(task, callback)
    return task
  }

  /**
   * Same flow as fetchCommunityPage without a user cursor, using the remote source's plain page
   * loader with a page size of 30.
   */
  public suspend fun fetchCommunities(cursor: String?, isAction: Boolean): app.community.select.CommunityListResult =
    withContext(dispatcherProvider.io()) {
      when (val result = remoteDataSource.loadCommunityPageSuspend(30, cursor, isAction)) {
        is CommunityListResult.CommunityListSuccess -> {
          // LiveData values are updated on the main thread
          withContext(Dispatchers.Main) {
            if (!isAction) appendToList(result.communities) else appendToSecondList(result.communities)
          }
          app.community.select.CommunityListResult.CommunityListSuccess(result.communities, result.cursor)
        }
        is CommunityListResult.CommunityListFailure -> {
          app.community.select.CommunityListResult.CommunityListError(result.error)
        }
      }
    }

  public suspend fun fetchSearchResults(
    query: String?,
    type: String?,
    isAction: Boolean,
  ): app.community.select.CommunityListResult =
    withContext(dispatcherProvider.io()) {
      // Search results are returned to the caller only and never merged into listLiveData or
      // secondListLiveData.
      when (val result = remoteDataSource.loadCommunitiesSuspend(query, 30, type, isAction)) {
        is CommunityListResult.CommunityListSuccess ->
          app.community.select.CommunityListResult.CommunityListSuccess(result.communities, result.cursor)
        is CommunityListResult.CommunityListFailure ->
          app.community.select.CommunityListResult.CommunityListError(result.error)
      }
    }

  public suspend fun submitSearch(
    query: String?,
    type: String?,
    filter: String?,
    isAction: Boolean,
  ): app.community.select.CommunityListResult =
    withContext(dispatcherProvider.io()) {
      // The filter goes before type here, unlike the parameter order of this method; reordering
      // either list would silently swap the two strings.
      when (val result = remoteDataSource.loadCommunitiesByOrganizationSuspend(query, 30, filter, type, isAction)) {
        is CommunityListResult.CommunityListSuccess ->
          app.community.select.CommunityListResult.CommunityListSuccess(result.communities, result.cursor)
        is CommunityListResult.CommunityListFailure ->
          app.community.select.CommunityListResult.CommunityListError(result.error)
      }
    }
}
