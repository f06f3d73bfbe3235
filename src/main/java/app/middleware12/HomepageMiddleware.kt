/*
 * Passes each view event down the chain first. Then, on a section Init, it starts collecting
 * homepage refresh events and dispatches ReloadRequested to the store for each refresh request.
 * The collector runs in the given scope until the next Init replaces it or the scope ends.
 */
package app.middleware12

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Next
import app.core.fn.Middleware
import app.feed.model.ReloadRequested
import app.feed.model.SectionEvent
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.homepage.HomepageRefreshEvent
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class HomepageMiddleware(
    private val scope: CoroutineScope,
    private val homepageOutput: Flow<HomepageRefreshEvent>
) : Middleware<ViewEvent> {

    /**
     * Holds the running refresh collector so that a later Init can cancel it before starting a new
     * one.
     */
    private var job: Job? = null

    override fun invoke(action: ViewEvent, store: ApiFields<ViewEvent, *>, next: Next<Action>) {
        next.invoke(action)
        when (action) {
            is SectionEvent.Init -> {
                job?.cancel()
                job = scope.launch {
                    homepageOutput.collect {
                        when (it) {
                            HomepageRefreshEvent.RefreshRequested -> {
                                store.dispatch(ReloadRequested)
                            }
                        }
                    }
                }
            }

            else -> Unit
        }
    }
}
