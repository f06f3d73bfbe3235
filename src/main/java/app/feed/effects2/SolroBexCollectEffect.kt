/*
 * Listens to solroBexOutput once the list is initialised and turns its save-image results into
 * stream intents dispatched back into the store. SaveImageSuccess requests another page,
 * SaveImageFailure requests a refresh, and SaveImageSize is ignored; any other value falls through
 * the when with no effect.
 */
package app.feed.effects2

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.action.SaveImageAction
import app.contentstream.ContentStreamRepository
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SolroBexCollectEffect(
    private val scope: CoroutineScope,
    private val solroBexOutput: Flow<*>,
    private val contentStreamUseCases: ContentStreamRepository
): Middleware<StreamMessage> {

    /**
     * Collector started by the latest Init; other messages leave it untouched.
     */
    private var job: Job? = null

    override fun invoke(
        action: StreamMessage,
        store: ApiFields<StreamMessage, *>,
        next: Next<Action>
    ) {
        // The message is forwarded first, so the reducer has handled Init before collection
        // starts.
        next.invoke(action)
        when (action) {
            is StreamIntent.Init -> {
                // A repeated Init replaces the collector, so only one collection of
                // solroBexOutput dispatches into the store.
                job?.cancel()
                job = scope.launch {
                    // Collection continues until the job is cancelled or the flow completes, and
                    // values are handled in the scope's coroutine rather than on the caller's
                    // thread of control.
                    solroBexOutput.collect {
                        when (it) {
                            SaveImageAction.SaveImageSuccess -> {
                                store.dispatch(StreamIntent.RequestLoadMore)
                            }
                            is SaveImageAction.SaveImageSize -> {

                            }
                            SaveImageAction.SaveImageFailure -> {
                                store.dispatch(StreamIntent.RequestRefresh)
                            }
                        }
                    }
                }
            }
        }
    }
}
