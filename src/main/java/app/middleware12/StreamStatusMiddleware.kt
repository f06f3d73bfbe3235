/*
 * On Init or ReloadRequested, unless content is already loading, launches a coroutine that first
 * sends LoadResult.OnStarted down the chain. It then calls setContentRead on the repository with
 * the section's stream id and read set to false. Finally it dispatches OnEmpty, OnFailed or
 * OnSucceed depending on the result. A failure carries the error's own text if it has one,
 * otherwise the generic error resource.
 */
package app.middleware12

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Next
import app.core.fn.Middleware
import app.contentstream.ContentResult
import app.contentstream.ContentStreamRepository
import app.di3.ResourceIds
import app.feed.model.LoadResult
import app.feed.model.ReloadRequested
import app.feed.model.SectionEvent
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class StreamStatusMiddleware(
    private val scope: CoroutineScope,
    val streamUseCases: ContentStreamRepository
) : Middleware<ViewEvent> {

    /**
     * Holds the current call; a newer qualifying action cancels it before starting its own.
     */
    private var job: Job? = null

    override fun invoke(action: ViewEvent, store: ApiFields<ViewEvent, *>, next: Next<Action>) {
        next.invoke(action)
        val sectionId = (store.currentState as StreamSectionState).streamId
        val isLoadingAction = (store.currentState as StreamSectionState).contentLoadingState == SimpleLoadingState.Loading
        val isInit = action is SectionEvent.Init
        val isReloadRequested = action is ReloadRequested
        // Unlike the page fetch, LoadMoreRequested never triggers this call.
        val shouldLoad = (isInit || isReloadRequested) && !isLoadingAction

        if (shouldLoad) {
            job?.cancel()
            job = scope.async {
                // OnStarted goes to next, the rest of the chain, while the results below go
                // through store.dispatch.
                next.invoke(LoadResult.OnStarted)
                val result = streamUseCases.setContentRead(
                    sectionId,
                    read = false,
                )

                when (result) {
                    ContentResult.Empty -> store.dispatch(LoadResult.OnEmpty)
                    is ContentResult.Error -> store.dispatch(
                        LoadResult.OnFailed(
                            error = result.error.errorMessage?.let { ErrorMessage.fromText(it) }
                                ?: ErrorMessage.fromResId(ResourceIds.genericError)
                        )
                    )

                    ContentResult.Success -> store.dispatch(LoadResult.OnSucceed)
                }
            }
        }
    }
}
