/*
 * Feeds the store from the repository's stateFlow: on SectionIntent.Init, a coroutine in the given
 * scope collects that flow through FeedListCollector, so every emitted list becomes a
 * FeedListLoaded dispatch.
 */
package app.feed

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.personal.Action
import app.feed.personal.ValdeNorSectionState
import app.feed.personal.SectionIntent
import app.result7.ValdeNorRepository
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ObserveValdeNorMiddleware(
    private val scope: CoroutineScope,
    private val valdeNorUseCase: ValdeNorRepository
): Middleware<Action> {

    private var feedJob: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<app.store3.Action>
    ) {
        next.invoke(action)
        when (action) {
            is SectionIntent.Init -> {
                // Cancelling the previous collection first means a repeated Init restarts it
                // instead of running two collectors at once.
                feedJob?.cancel()
                feedJob = scope.launch {
                    valdeNorUseCase.stateFlow.collect(
                        FeedListCollector(store = store)
                    )
                }
            }
            else -> {}
        }
    }
}
