/*
 * On each section Init, observes the repository stream for the section's stream id and forwards
 * every emission to the store as a StreamObserverAction. Before forwarding, it dispatches
 * LoadMoreRequested when the emission's contents list is shorter than its visible limit, so the
 * request is made before the state update.
 */
package app.middleware12

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Next
import app.core.fn.Middleware
import app.contentstream.ContentStreamRepository
import app.feed.model.LoadMoreRequested
import app.feed.model.SectionEvent
import app.feed.model.StreamObserverAction
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.spotlight.StreamId
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StreamItemsMiddleware(
    private val scope: CoroutineScope,
    private val streamUseCases: ContentStreamRepository
) : Middleware<ViewEvent> {

    private var job: Job? = null

    override fun invoke(action: ViewEvent, store: ApiFields<ViewEvent, *>, next: Next<Action>) {
        next.invoke(action)

        when (action) {
            is SectionEvent.Init -> {
                // The earlier collector is cancelled here, so a second Init replaces it.
                job?.cancel()
                job = scope.launch {
                    // The stream id is read inside the coroutine after Init has gone through next,
                    // so it reflects the state after that action.
                    val sectionId = (store.currentState as StreamSectionState).streamId
                    val stream = streamUseCases.observeStream(StreamId(sectionId))
                    stream.collect { collectedStream ->
                        // Ask for more items while fewer than the visible limit are loaded
                        if (collectedStream != null) {
                            val contents = collectedStream.contents
                            // For example, 3 contents under a limit of 10 asks for more. Null
                            // contents or a null emission asks for nothing, but that emission is
                            // still dispatched below.
                            if (contents != null && contents.size < collectedStream.visibleContentsLimit) {
                                store.dispatch(LoadMoreRequested)
                            }
                        }
                        store.dispatch(StreamObserverAction(stream = collectedStream))
                    }
                }
            }

            else -> Unit
        }
    }
}
