/*
 * Starts a page fetch on Init, on ReloadRequested, or on LoadMoreRequested when the state says
 * more pages exist, and skips all of these while content is already loading. The fetch coroutine
 * first sends LoadEvent.OnStarted down the chain. It then calls fetchStreamPage with the stored
 * cursor, setting the refresh flag only for reloads. Finally it dispatches OnEmpty, OnFailed or
 * OnSucceed, which carries the new cursor and hasMore flag.
 */
package app.middleware12

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Next
import app.core.fn.Middleware
import app.contentstream.ContentStreamRepository
import app.contentstream.StreamFetchResult
import app.di3.ResourceIds
import app.feed.model.LoadEvent
import app.feed.model.LoadMoreRequested
import app.feed.model.ReloadRequested
import app.feed.model.SectionEvent
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.spotlight.StreamId
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class StreamLoadMiddleware(
    private val scope: CoroutineScope,
    val streamUseCases: ContentStreamRepository
) : Middleware<ViewEvent> {

    /**
     * Holds the current fetch; a newer qualifying action cancels it before starting its own.
     */
    private var job: Job? = null

    override fun invoke(action: ViewEvent, store: ApiFields<ViewEvent, *>, next: Next<Action>) {
        next.invoke(action)
        val sectionId = (store.currentState as StreamSectionState).streamId
        // Read after next has run, so the action's own effect on the loading state counts here.
        val isLoadingAction = (store.currentState as StreamSectionState).contentLoadingState == SimpleLoadingState.Loading
        val isInit = action is SectionEvent.Init
        val isReloadRequested = action is ReloadRequested
        val cursor = (store.currentState as StreamSectionState).contentCursor
        val hasMore = (store.currentState as StreamSectionState).paginated
        // && binds tighter than ||, so hasMore gates only LoadMoreRequested. For example, Init
        // with paginated false still loads, while LoadMoreRequested with paginated false does not.
        val shouldLoad = (isInit || isReloadRequested || action is LoadMoreRequested && hasMore) && !isLoadingAction

        if (shouldLoad) {
            job?.cancel()
            job = scope.async {
                next.invoke(LoadEvent.OnStarted)
                val result = streamUseCases.fetchStreamPage(
                    StreamId(sectionId),
                    cursor = cursor,
                    isRefresh = isReloadRequested
                )

                // A failure carries the error's own text when present, otherwise the generic error
                // resource.
                when (result) {
                    StreamFetchResult.Empty -> store.dispatch(LoadEvent.OnEmpty)
                    is StreamFetchResult.Error -> store.dispatch(
                        LoadEvent.OnFailed(
                            error = result.error.errorMessage?.let { ErrorMessage.fromText(it) }
                                ?: ErrorMessage.fromResId(ResourceIds.genericError)
                        )
                    )
                    is StreamFetchResult.Success -> {
                        store.dispatch(
                            LoadEvent.OnSucceed(
                                cursor = result.cursor,
                                hasMore = result.hasMore
                            )
                        )
                    }
                }
            }
        }
    }
}
