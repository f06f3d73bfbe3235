/*
 * Bridges the documents pipeline back into the store: on a feed init it starts a coroutine that
 * collects the shared documents output flow, maps each output to a store action and dispatches it.
 * MappedStateFlow wraps the upstream flow and converts values through StateToActionCollector,
 * while DocumentsActionCollector hands the converted actions to the store. Because each init
 * cancels the previous job, at most one collection runs at a time.
 */
package app.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedIntent
import app.events.InitState
import app.events.LoadState
import app.store3.Store
import document.store.DocumentsOutput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DocumentsOutputMiddleware(
    private val scope: CoroutineScope,
    private val documentsOutput: MutableSharedFlow<DocumentsOutput>
) : Middleware<Action> {
    /**
     * Holds the collection started by the latest init, so a repeated init replaces it instead of
     * adding a second collector that would dispatch every output twice.
     */
    private var documentsJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)
        when (action) {
            is FeedIntent.Init -> {

                documentsJob?.cancel()
                documentsJob = scope.launch {
                    MappedStateFlow(documentsOutput).collect(
                        DocumentsActionCollector(store)
                    )
                }
            }
        }
    }


    private class DocumentsActionCollector(
        private val store: ApiFields<Action, *>
    ) : FlowCollector<Action> {
        override suspend fun emit(value: Action) {
            handleAction(value)
        }

        private suspend fun handleAction(action: Action) {
            store.dispatch(action)
        }

    }

    // Maps each documents output value to the store action it stands for
    private class MappedStateFlow(
        private val upstream: Flow<DocumentsOutput>,
    ) : Flow<Action> {
        override suspend fun collect(collector: FlowCollector<Action>) {
            upstream.collect(
                StateToActionCollector(collector)
            )
        }

        private class StateToActionCollector(
            private val collector: FlowCollector<Action>
        ) : FlowCollector<DocumentsOutput> {
            override suspend fun emit(value: DocumentsOutput) {
                collector.emit(
                    when (value) {
                        DocumentsOutput.Idle -> LoadState.Idle
                        DocumentsOutput.Loading -> LoadState.Loading
                        DocumentsOutput.Loaded -> InitState.Init
                    }
                )
            }
        }
    }
}
