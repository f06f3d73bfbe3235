/*
 * Keeps a live subscription to the current stream and feeds each non-null emission into the store
 * as an UpdateAction. Init always restarts the subscription, while any other message restarts it
 * only when the reducer changed the stream id. The previous collector is cancelled before a new
 * one is launched.
 */
package app.feed.effects2

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.contentstream.ContentStreamRepository
import app.spotlight.StreamId
import app.stream.state.UpdateAction
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ContentStreamObserveEffect(
    private val scope: CoroutineScope,
    private val contentStreamUseCases: ContentStreamRepository
): Middleware<StreamMessage> {

    /**
     * Current collector; it runs until it is cancelled or until the observed flow completes.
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

        // Both branches build the same collector and differ only in whether an unchanged stream id
        // also restarts it.
        when (action) {
            is StreamIntent.Init -> {
                job?.cancel()
                job = scope.launch {
                    contentStreamUseCases.observeStream(StreamId(newStreamId))
                        .collect {
                            // Null emissions are skipped, which leaves the last dispatched stream
                            // in place.
                            if (it != null) {
                                store.dispatch(UpdateAction(stream = it))
                            }
                        }
                }
            }
            else -> {
                if (refresh) {
                    job?.cancel()
                    job = scope.launch {
                        contentStreamUseCases.observeStream(StreamId(newStreamId))
                            .collect {
                                if (it != null) {
                                    store.dispatch(UpdateAction(stream = it))
                                }
                            }
                    }
                }
            }
        }
    }
}
