/*
 * Loads pages of the current stream, ten items per request, and reports each outcome as LoadEvent
 * messages. It runs after the reducer, reads the resulting stream id and cursor, and starts a
 * request on Init, RequestRefresh, RequestLoadMore or a stream change. The shared job field keeps
 * the latest request. It is cancelled only when the stream changes; otherwise the new request
 * simply replaces the reference.
 */
package app.feed.effects2

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.contentstream.ContentStreamRepository
import app.contentstream.StreamFetchResult
import app.di3.ResourceIds
import app.helpers.LocaleMapper
import app.spotlight.StreamId
import app.store3.SimpleLoadingState
import app.stream.state.LoadEvent
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import logging.Logger

class ContentStreamPaginationEffect(
    private val scope: CoroutineScope,
    private val contentStreamUseCases: ContentStreamRepository
): Middleware<StreamMessage> {

    /**
     * Latest page request; its result is never read, and the reference is kept only so the request
     * can be cancelled.
     */
    private var job: Job? = null

    override fun invoke(
        action: StreamMessage,
        store: ApiFields<StreamMessage, *>,
        next: Next<Action>
    ) {
        val oldStreamId = (store.currentState as StreamContentListState).streamId.value

        next.invoke(action)

        val newStreamId = (store.currentState as StreamContentListState).streamId.value

        val refresh = oldStreamId != newStreamId
        val isInit = action is StreamIntent.Init
        val isRefresh = action is StreamIntent.RequestRefresh
        val isLoadMore = action is StreamIntent.RequestLoadMore
        // Guard against overlapping page loads; a request arriving while one runs is dropped, not
        // queued, unless the stream changed.
        val contentState = (store.currentState as StreamContentListState).contentListLoadState is SimpleLoadingState.Loading
        // The cursor is taken after the reducer ran, so it is whatever this action left in the
        // state, and it is captured before the coroutine starts.
        val cursor = (store.currentState as StreamContentListState).cursor

        // A RequestLoadMore while contentListLoadState is Loading on stream A is dropped. The same
        // message after the reducer switched to stream B cancels the old job and loads B from the
        // current cursor.
        if ((isInit || refresh || isRefresh || isLoadMore) && (!contentState || refresh)) {
            if (refresh) job?.cancel()
            store.dispatch(LoadEvent.OnStarted)
            // The earlier job is cancelled on a stream change; the isActive check drops results
            // from a cancelled job or scope.
            job = scope.async {
                val streamContentsResponse = contentStreamUseCases.fetchStreamPage(
                    streamId = StreamId(newStreamId),
                    cursor = cursor,
                    10
                )
                if (!isActive) return@async
                when (streamContentsResponse) {
                    is StreamFetchResult.Success -> {
                        Logger.d("StreamContentsResponse.Success More = ${streamContentsResponse.hasMore}")
                        // Passes the returned cursor and hasMore on in the event. This effect
                        // keeps no cursor of its own and reads it from the state again on the next
                        // call.
                        store.dispatch(LoadEvent.OnSucceed(streamContentsResponse.cursor, streamContentsResponse.hasMore))
                    }
                    is StreamFetchResult.Empty -> {
                        store.dispatch(LoadEvent.OnEmpty)
                    }
                    is StreamFetchResult.Error -> {
                        // Error code -2 yields the fixed streamLoadError resource; LocaleMapper
                        // turns any other error into a message.
                        if (streamContentsResponse.error.errorCode == -2) {
                            store.dispatch(LoadEvent.OnFailed(
                                ErrorMessage.FACTORY.create(
                                    ResourceIds.streamLoadError
                                )
                            ))
                        } else {
                            store.dispatch(LoadEvent.OnFailed(
                                LocaleMapper.toLanguage(
                                    streamContentsResponse.error
                                )
                            ))
                        }
                    }
                }
            }
        }
    }
}
