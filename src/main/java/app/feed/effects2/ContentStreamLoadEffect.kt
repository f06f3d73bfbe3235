/*
 * Starts a refresh of the current stream whenever the list is initialised, a refresh is requested
 * or the reducer changes the stream id, and reports the outcome as RefreshEvent messages. Each
 * message goes through next first, so every decision reads the state as the reducer left it, and
 * the stream id is sampled before and after to spot a change. One job field holds the running
 * request, and a new start cancels it so that only the newest request dispatches results.
 */
package app.feed.effects2

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.contentstream.ContentResult
import app.contentstream.ContentStreamRepository
import app.di3.ResourceIds
import app.helpers.LocaleMapper
import app.store3.SimpleLoadingState
import app.stream.state.RefreshEvent
import app.stream.state.StreamContentListState
import app.stream.state.StreamMessage
import app.stream.state.StreamIntent
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class ContentStreamLoadEffect(
    private val scope: CoroutineScope,
    private val contentStreamUseCases: ContentStreamRepository
): Middleware<StreamMessage> {

    /**
     * Running refresh request; it is null until the first start and is not reset when a request
     * completes.
     */
    private var job: Job? = null

    override fun invoke(
        action: StreamMessage,
        store: ApiFields<StreamMessage, *>,
        next: Next<Action>
    ) {
        // Read before next so that a stream switch caused by this very action can be compared with
        // the id afterwards.
        val oldStreamId = (store.currentState as StreamContentListState).streamId.value

        next.invoke(action)

        val newStreamId = (store.currentState as StreamContentListState).streamId.value

        val refresh = oldStreamId != newStreamId
        val isInit = action is StreamIntent.Init
        val isRefresh = action is StreamIntent.RequestRefresh
        val refreshState = (store.currentState as StreamContentListState).streamRefreshLoadState is SimpleLoadingState.Loading

        // A refresh that is already Loading blocks a new start unless the stream changed. A
        // RequestRefresh while Loading on the same id is ignored, but an Init that moves the
        // stream from A to B starts anyway.
        if ((isInit || refresh || isRefresh) && (!refreshState || refresh)) {
            job?.cancel()
            store.dispatch(RefreshEvent.OnStarted)
            // The previous job is cancelled here; a result is also dropped when scope itself
            // is cancelled.
            job = scope.async {
                val contentResponse = contentStreamUseCases.setContentRead(newStreamId, false)
                if (!isActive) return@async
                when (contentResponse) {
                    is ContentResult.Success -> {
                        store.dispatch(RefreshEvent.OnSucceed)
                    }
                    is ContentResult.Empty -> {
                        store.dispatch(RefreshEvent.OnEmpty)
                    }
                    is ContentResult.Error -> {
                        // Error code -2 gets the fixed streamLoadError message; LocaleMapper turns
                        // any other error into text.
                        if (contentResponse.error.errorCode == -2) {
                            store.dispatch(
                                RefreshEvent.OnFailed(
                                    ErrorMessage.FACTORY.create(
                                        ResourceIds.streamLoadError
                                    )
                                )
                            )
                        } else {
                            store.dispatch(
                                RefreshEvent.OnFailed(
                                    LocaleMapper.toLanguage(contentResponse.error)
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
