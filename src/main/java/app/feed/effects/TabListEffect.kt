/*
 * Middleware that runs the first-page load of the one community list tab fixed by the tab
 * parameter. On each action it forwards the action and reads that tab's query, error status and
 * access rule from CommunityListState. It then cancels work begun for a different query and may
 * start a new load. All, Followed and Writable use a cancellable task from createCommunityListTask
 * that reports through createCallback, while the two shareable tabs launch a coroutine whose
 * result storeResult handles. Results go through store.dispatch as TabLoadState actions, while
 * Started and Canceled go down the chain with next.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityListSearchQuery
import app.community.events.CommunityListState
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
import app.store3.SimpleLoadingState
import usecase.UseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class TabListEffect(
    private val scope: CoroutineScope,
    private val useCase: CommunityListRepository,
    private val tab: FilterMode
) : Middleware<FilterSource> {

    /**
     * Handle of the in-flight task for the non-shareable tabs; while it is non-null, cancelPending
     * cancels it and reports Canceled.
     */
    private var pendingRequest: CommunityListUseCase? = null

    /**
     * Query the current or last load was started for. It is compared with the state's query on
     * every action and is null after a cancel, a completed non-shareable load or a failed
     * shareable one.
     */
    private var query: CommunityListSearchQuery? = null

    /**
     * Coroutine of the shareable tabs' search; it is replaced and cancelled, but not reset when it
     * finishes.
     */
    private var pendingJob: Job? = null

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next(action)
        val state = store.currentState as CommunityListState

        // These when expressions have no else branch, so together their branches cover every
        // FilterMode.
        val currQuery = when(tab) {
            FilterMode.All -> state.searchAllQuery
            FilterMode.Followed -> state.searchFollowedQuery
            FilterMode.Writable -> state.searchWritableQuery
            FilterMode.ShareableAll -> state.searchShareableAllQuery
            FilterMode.ShareableFollowed -> state.searchShareableFollowedQuery
        }

        val isInErrorState = when(tab) {
            FilterMode.All -> state.searchAllInitialState
            FilterMode.Followed -> state.searchFollowedInitialState
            FilterMode.Writable -> state.searchWritableInitialState
            FilterMode.ShareableAll -> state.searchShareableAllInitialState
            FilterMode.ShareableFollowed -> state.searchShareableFollowedInitialState
        } is SimpleLoadingState.Error

        val mode: PostPermission = state.mode
        // All is open unless the mode is Writable or ShareWithCommunity, and Followed unless it is
        // ReadOnly or ShareWithCommunity; the other three tabs need one exact mode.
        val isAccessible = when(tab) {
            FilterMode.All -> mode !is PostPermission.Writable && mode !is PostPermission.ShareWithCommunity
            FilterMode.Followed -> mode !is PostPermission.ReadOnly && mode !is PostPermission.ShareWithCommunity
            FilterMode.Writable -> mode is PostPermission.Writable
            FilterMode.ShareableAll -> mode is PostPermission.ShareWithCommunity
            FilterMode.ShareableFollowed -> mode is PostPermission.ShareWithCommunity
        }

        val isInitialLoad = action == CommunityListEvent.Load
        val isOpenForSearch = action == CommunityListEvent.Open

        // A query change drops the old load first. Because cancelPending sets query to null, the
        // test below then only needs a non-null current query. Example: stored query cats, state
        // query dogs, action Open: the cats task is cancelled and Canceled is sent, then a dogs
        // load starts.
        if (query != currQuery) {
            cancelPending(next)
        }

        // Reload after an error, or search again when a new query is opened
        if (isAccessible &&
            (isInitialLoad && isInErrorState || isOpenForSearch && currQuery != query && currQuery != null)) {

            // Throws IllegalStateException when a Load after an error arrives with no query in
            // state; otherwise it smart-casts currQuery to non-null for the requests below.
            checkNotNull(currQuery)
            next(TabLoadState.Started(tab, LoadType.Initial))
            // Recorded before the load starts, so a repeated Open with the same query is ignored
            // while this load runs.
            query = currQuery

            when (tab) {
                FilterMode.All -> {
                    pendingRequest = useCase.createCommunityListTask(
                        CommunityListUseCase.RequestValues.InitialAll(
                            query = currQuery,
                            pageSize = 30
                        ),
                        createCallback(store)
                    )
                }
                FilterMode.Followed -> {
                    pendingRequest = useCase.createCommunityListTask(
                        CommunityListUseCase.RequestValues.InitialFollowed(
                            query = currQuery,
                            pageSize = 30
                        ),
                        createCallback(store)
                    )
                }
                FilterMode.Writable -> {
                    pendingRequest = useCase.createCommunityListTask(
                        CommunityListUseCase.RequestValues.InitialWritable(
                            query = currQuery,
                            pageSize = 30
                        ),
                        createCallback(store)
                    )
                }
                FilterMode.ShareableAll -> {
                    // Only ShareWithCommunity carries a postId; with no postId nothing is launched
                    // and pendingJob keeps its previous value.
                    val postId = when(val postMode = state.mode) {
                        is PostPermission.ShareWithCommunity -> {
                            postMode.postId
                        }
                        else -> null
                    }

                    if (postId != null) {
                        // Cancels the previous search before launching the replacement; the flag
                        // passed to fetchSearchResults is false here and true in the
                        // ShareableFollowed branch.
                        pendingJob?.cancel()
                        pendingJob = scope.launch {
                            val result = useCase.fetchSearchResults(currQuery.value, postId, false)
                            storeResult(
                                store = store,
                                result = result,
                                tab = FilterMode.ShareableAll
                            )
                        }
                    }
                }
                FilterMode.ShareableFollowed -> {
                    val postId = when(val postMode = state.mode) {
                        is PostPermission.ShareWithCommunity -> {
                            postMode.postId
                        }
                        else -> null
                    }

                    if (postId != null) {
                        pendingJob?.cancel()
                        pendingJob = scope.launch {
                            val result = useCase.fetchSearchResults(currQuery.value, postId, true)
                            storeResult(
                                store = store,
                                result = result,
                                tab = FilterMode.ShareableFollowed
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the task callback reset the tracked query from outside invoke.
     */
    internal fun setQuery(value: CommunityListSearchQuery?) {
        query = value
    }

    internal fun setPendingRequest(value: CommunityListUseCase?) {
        this.pendingRequest = value
    }

    /**
     * Cancels both kinds of in-flight work. Canceled is reported only when a task handle existed,
     * so coroutine searches are dropped without an action. Clearing query lets the next Open with
     * a query start afresh.
     */
    private fun cancelPending(next: Next<Action>) {
        pendingRequest?.let {
            it.cancel()
            next(TabLoadState.Canceled(tab, LoadType.Initial))
        }
        pendingRequest = null
        pendingJob?.cancel()
        pendingJob = null
        query = null
    }

    private fun storeResult(store: ApiFields<FilterSource, *>, result: CommunityListResult, tab: FilterMode) {
        val tabState = when(result) {
            is CommunityListResult.CommunityListSuccess -> {
                TabLoadState.Succeeded(
                    tab = tab,
                    loadType = LoadType.Initial,
                    items = result.communities,
                    cursor = result.cursor
                )
            }
            is CommunityListResult.CommunityListError -> {
                // A failed search forgets its query, so opening the same query again retries;
                // after a success the query is kept, and an Open with that same query does not
                // search again.
                query = null
                TabLoadState.Failed(
                    tab = tab,
                    loadType = LoadType.Initial,
                    error = result.error
                )
            }
        }
        store.dispatch(tabState)
    }

    private fun createCallback(store: ApiFields<FilterSource, *>): UseCase.Callback<CommunityListUseCase.ResponseValue> {
        return object : UseCase.Callback<CommunityListUseCase.ResponseValue> {
            override fun onSuccess(
                response: CommunityListUseCase.ResponseValue
            ) {
                // Both fields are cleared before dispatching, so the finished task is never
                // cancelled or reported as Canceled, and a later Open with the same query loads
                // again.
                setPendingRequest(null)
                setQuery(null)
                store.dispatch(
                    TabLoadState.Succeeded(
                        tab = tab,
                        loadType = LoadType.Initial,
                        items = response.results,
                        cursor = response.cursor
                    )
                )
            }

            override fun onError(error: String) {
                setPendingRequest(null)
                setQuery(null)
                store.dispatch(
                    TabLoadState.Failed(
                        tab = tab,
                        loadType = LoadType.Initial,
                        error = error
                    )
                )
            }
        }
    }
}
