/*
 * After each action is reduced, sends the space's pixel-perfect URL into the shared search input
 * flow as a query change. The URL is read before next(action) and after it, and it is only emitted
 * when it is non-null and the state has pixel-perfect content.
 */
package app.middleware

import app.store3.ApiFields
import app.community.FeedTab
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.SpaceDetailsState
import app.search.SearchActions
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SpaceInputMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<SearchActions>,
) : Middleware<Action> {

    /**
     * Job of the latest emission, which is cancelled before each new one.
     */
    private var emitJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {

        val oldSpaceId = (store.currentState as SpaceDetailsState).spaceDetailsPixelPerfectUrl

        next(action)

        val newState = (store.currentState as SpaceDetailsState)
        val newSpaceUrl = newState.spaceDetailsPixelPerfectUrl
        val isLearningTab = newState.selectedTab == FeedTab.Learning
        val spaceIdChanged = oldSpaceId != newSpaceUrl

        // Forward the URL when on the Learning tab or when it changed
        if (newSpaceUrl != null &&
            (isLearningTab || spaceIdChanged) &&
            newState.hasPixelPerfect
        ) {

            // emit can suspend while collectors are busy; cancelling the previous job leaves only
            // the newest URL waiting.
            emitJob?.cancel()
            emitJob = scope.launch {
                inputData.emit(SearchActions.SearchQueryChanged(newSpaceUrl))
            }
        }
    }
}
