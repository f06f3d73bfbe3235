/*
 * Starts load-more page requests for one filter tab of the community list and reports their
 * progress as TabLoadState actions. Each action is passed on first. process then reads that tab's
 * cursor, query and more-loading state from the store, drops any request whose cursor is stale,
 * and starts a new one on Pause, or on Reload after an error. Shareable tabs run a coroutine
 * through submitSearch and the other tabs a callback task from createCommunityListTask; both
 * dispatch Succeeded or Failed to the store. pendingCall, fetchJob and lastQuery are shared
 * between process and those completions to keep one request per cursor.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.FilterMode
import app.community.events.FilterSource
import app.community.events.LoadType
import app.community.events.PostPermission
import app.community.events.TabLoadState
import app.community.select.CommunityListResult
import app.community4.CommunityListRepository
import app.community4.CommunityListUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import usecase.UseCase
import app.store3.SimpleLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One instance serves one FilterMode, given as tab; every when below branches on it to pick that
 * tab's state fields and request type.
 */
class LoadMoreMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommunityListRepository,
    private val tab: FilterMode
) : Middleware<FilterSource> {
    /**
     * Callback task of the request in flight for the non-shareable tabs; null when none is
     * pending.
     */
    private var pendingCall: CommunityListUseCase? = null
    /**
     * Holds the cursor, not the query, of the request in flight; a trigger for the same cursor is
     * ignored while it is set.
     */
    private var lastQuery: String? = null

    /**
     * Coroutine of the shareable tabs' request, cancelled before a new one starts and by
     * cancelPending.
     */
    private var fetchJob: Job? = null

    override fun invoke(
        action: FilterSource,
        store: ApiFields<FilterSource, *>,
        next: Next<Action>
    ) {
        process(action, store, next)
    }

    fun process(
        action: FilterSource,
        store: ApiFields<FilterSource, *>,
        next: Next<Action>
    ) {
        // The action is forwarded before any state is read, and it is always forwarded, even when
        // no request is started.
        next.invoke(action)
        val nextCursor = when (tab) {
            FilterMode.All -> (store.currentState as CommunityListState).searchAllCursor

            FilterMode.Followed -> (store.currentState as CommunityListState).searchFollowedCursor

            FilterMode.ShareableAll -> (store.currentState as CommunityListState).searchShareableAllCursor

            FilterMode.ShareableFollowed -> (store.currentState as CommunityListState).searchShareableFollowedCursor

            FilterMode.Writable -> (store.currentState as CommunityListState).searchWritableCursor
        }
        // A pending request whose cursor no longer matches the state is dropped. Example:
        // lastQuery is c2 and the state's cursor has moved to c3, so the c2 request is cancelled
        // and lastQuery cleared, which lets the check below start c3; with the cursor still at c2
        // nothing is cancelled and no duplicate starts.
        if (lastQuery != null && lastQuery != nextCursor) {
            cancelPending(next)
        }

        val selectedTab = (store.currentState as CommunityListState).selectedTab
        val query = when (tab) {
            FilterMode.All -> (store.currentState as CommunityListState).searchAllQuery

            FilterMode.Followed -> (store.currentState as CommunityListState).searchFollowedQuery

            FilterMode.ShareableAll -> (store.currentState as CommunityListState).searchShareableAllQuery

            FilterMode.ShareableFollowed -> (store.currentState as CommunityListState).searchShareableFollowedQuery

            FilterMode.Writable -> (store.currentState as CommunityListState).searchWritableQuery
        }
        val show = when (tab) {
            FilterMode.All -> selectedTab == ContentQuery.SEARCH_ALL

            FilterMode.Followed -> selectedTab == ContentQuery.SEARCH_FOLLOWED

            FilterMode.ShareableAll -> selectedTab == ContentQuery.SEARCH_SHAREABLE_ALL

            FilterMode.ShareableFollowed -> selectedTab == ContentQuery.SEARCH_SHAREABLE_FOLLOWED

            FilterMode.Writable -> selectedTab == ContentQuery.SEARCH_WRITABLE
        }
        // Pause is the trigger for a normal load-more.
        val isPause = action is CommunityListEvent.Pause
        val moreLoadingState = when (tab) {
            FilterMode.All -> (store.currentState as CommunityListState).searchAllMoreState

            FilterMode.Followed -> (store.currentState as CommunityListState).searchFollowedMoreState

            FilterMode.ShareableAll -> (store.currentState as CommunityListState).searchShareableAllMoreState

            FilterMode.ShareableFollowed -> (store.currentState as CommunityListState).searchShareableFollowedMoreState

            FilterMode.Writable -> (store.currentState as CommunityListState).searchWritableMoreState
        }
        // Non-shareable tabs always pass. The shareable tabs also need the store's selected tab to
        // be their SEARCH_SHAREABLE tab, matching the tab checked by `show`.
        val showShareableTab = when (tab) {
            FilterMode.ShareableAll -> (store.currentState as CommunityListState).selectedTab == ContentQuery.SEARCH_SHAREABLE_ALL

            FilterMode.ShareableFollowed -> (store.currentState as CommunityListState).selectedTab == ContentQuery.SEARCH_SHAREABLE_FOLLOWED

            else -> true
        }
        // A Reload retries only when this tab's last load-more ended in an error state; a Reload
        // in any other state starts nothing here.
        val needToRetry =
            action == CommunityListEvent.Reload && moreLoadingState is SimpleLoadingState.Error
        // All must hold: the tab is selected, a trigger arrived, there is both a cursor and a
        // query, that cursor is not already being fetched, and for shareable tabs the selection
        // check passes.
        if (show && (isPause || needToRetry) && nextCursor != null && query != null && lastQuery != nextCursor && showShareableTab) {
            // Started is passed on through next, while completions arrive later through
            // store.dispatch because they run outside this call.
            next.invoke(TabLoadState.Started(tab, loadType = LoadType.LoadMore))
            // enqueue
            lastQuery = nextCursor
            when (tab) {
                // Each non-shareable tab asks for 30 items after the cursor, and its callback
                // later clears pendingCall and lastQuery.
                FilterMode.All ->
                    pendingCall = useCase.createCommunityListTask(
                        CommunityListUseCase.RequestValues.MoreAll(
                            query = query,
                            pageSize = 30,
                            cursor = nextCursor
                        ), createLoadCallback(store)
                    )

                FilterMode.Followed ->
                    pendingCall = useCase.createCommunityListTask(
                        CommunityListUseCase.RequestValues.MoreFollowed(
                            query = query,
                            pageSize = 30,
                            cursor = nextCursor
                        ), createLoadCallback(store)
                    )

                FilterMode.ShareableAll -> {
                    val mode = (store.currentState as CommunityListState).mode
                    // Only a ShareWithCommunity mode carries the post id that the shareable search
                    // needs; in any other mode no request is launched.
                    val postId = if (mode is PostPermission.ShareWithCommunity) {
                        mode.postId
                    } else {
                        null
                    }
                    if (postId != null) {
                        fetchJob?.cancel()
                        fetchJob = scope.launch {
                            // The last argument is false here and true for ShareableFollowed,
                            // which is the only difference between the two shareable branches.
                            val result = useCase.submitSearch(query.value, nextCursor, postId, false)
                            handleLoadResult(store, result)
                        }
                    }
                }

                FilterMode.ShareableFollowed -> {
                    val mode = (store.currentState as CommunityListState).mode
                    val postId = if (mode is PostPermission.ShareWithCommunity) {
                        mode.postId
                    } else {
                        null
                    }
                    if (postId != null) {
                        fetchJob?.cancel()
                        fetchJob = scope.launch {
                            val result = useCase.submitSearch(query.value, nextCursor, postId, true)
                            handleLoadResult(store, result)
                        }
                    }
                }

                FilterMode.Writable ->
                    pendingCall = useCase.createCommunityListTask(
                        CommunityListUseCase.RequestValues.MoreWritable(
                            query = query,
                            pageSize = 30,
                            cursor = nextCursor
                        ), createLoadCallback(store)
                    )
            }
        }
    }

    /**
     * Canceled is reported only when a callback task was pending; a cancelled coroutine is dropped
     * without an action. Clearing lastQuery lets process start a request for the new cursor.
     */
    private fun cancelPending(next: Next<Action>) {
        pendingCall?.let {
            it.cancel()
            next.invoke(TabLoadState.Canceled(tab, loadType = LoadType.LoadMore))
        }
        pendingCall = null
        fetchJob?.cancel()
        fetchJob = null
        lastQuery = null
    }

    /**
     * Both outcomes clear pendingCall and lastQuery before dispatching, so the next trigger can
     * fetch the returned cursor or retry the failed one.
     */
    private fun createLoadCallback(
        store: ApiFields<FilterSource, *>,
    ) = object : UseCase.Callback<CommunityListUseCase.ResponseValue> {
        override fun onSuccess(response: CommunityListUseCase.ResponseValue) {
            pendingCall = null
            lastQuery = null
            store.dispatch(
                TabLoadState.Succeeded(
                    tab = tab,
                    loadType = LoadType.LoadMore,
                    items = response.results,
                    cursor = response.cursor
                )
            )
        }

        override fun onError(error: String) {
            pendingCall = null
            lastQuery = null
            store.dispatch(
                TabLoadState.Failed(
                    tab = tab,
                    loadType = LoadType.LoadMore,
                    error = error
                )
            )
        }

    }

    /**
     * Maps a submitSearch result to Succeeded or Failed for this tab. Only a failure clears
     * lastQuery, which lets a Reload retry the same cursor. After a success lastQuery keeps the
     * old cursor until the next call with a new cursor clears it through cancelPending.
     */
    private fun handleLoadResult(
        store: ApiFields<FilterSource, *>,
        result: CommunityListResult,
    ) {
        val out = when (result) {
            is CommunityListResult.CommunityListSuccess ->
                TabLoadState.Succeeded(
                    tab = tab,
                    loadType = LoadType.LoadMore,
                    items = result.communities,
                    cursor = result.cursor
                )

            is CommunityListResult.CommunityListError -> {
                lastQuery = null
                TabLoadState.Failed(
                    tab = tab,
                    loadType = LoadType.LoadMore,
                    error = result.error,
                )
            }
        }
        store.dispatch(out)
    }
}
