/*
 * Publishes a load event to a shared flow whenever an action changes the stream loading state or
 * the content loading state. It reads both states before and after passing the action down the
 * chain. Only a change launches a coroutine, which maps the new view state to an Error, Loading or
 * Data event carrying the section id.
 */
package app.middleware12

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Next
import app.core.fn.Middleware
import app.feed.model.SectionLoadEvent
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.feed.model.ViewState
import app.store3.Store
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OutputFlowMiddleware(
    private val scope: CoroutineScope,
    private val outputFlow: MutableSharedFlow<Any>,
) : Middleware<ViewEvent> {

    /**
     * Holds the pending emit coroutine; each new state change cancels it before launching its own.
     */
    private var job: Job? = null

    override fun invoke(action: ViewEvent, store: ApiFields<ViewEvent, *>, next: Next<Action>) {
        val previousViewState = (store.currentState as StreamSectionState).streamLoadingState
        val previousLoadingState = (store.currentState as StreamSectionState).contentLoadingState

        next.invoke(action)

        val currentViewState = (store.currentState as StreamSectionState).streamLoadingState
        val currentLoadingState = (store.currentState as StreamSectionState).contentLoadingState

        // Both checks use equals, so Idle followed by Empty counts as a change even though both
        // map to a Data event.
        if (previousViewState != currentViewState || previousLoadingState != currentLoadingState) {
            job?.cancel()
            job = scope.launch {
                val sectionId = (store.currentState as StreamSectionState).sectionId
                val sectionData = when (currentViewState) {
                    is ViewState.Error -> SectionLoadEvent.Error(
                        sectionId = sectionId,
                        errorMessage = currentViewState.errorMessage
                    )
                    ViewState.Empty -> SectionLoadEvent.Data(sectionId = sectionId)
                    ViewState.Idle -> SectionLoadEvent.Data(sectionId = sectionId)
                    ViewState.Loading -> SectionLoadEvent.Loading(sectionId = sectionId)
                }
                outputFlow.emit(sectionData)
            }
        }
    }
}
