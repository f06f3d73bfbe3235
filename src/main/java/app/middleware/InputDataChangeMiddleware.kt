/*
 * Pushes the calendar page URL from the store into the search input flow, comparing the URL before
 * and after the action is reduced.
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class InputDataChangeMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<SearchActions>
) : Middleware<Action> {
    private var dataJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val oldUrl = (store.currentState as SpaceDetailsState).spaceCalendarPagePixelPerfectUrl
        next(action)
        val newUrl = (store.currentState as SpaceDetailsState).spaceCalendarPagePixelPerfectUrl
        val isCalendar = (store.currentState as SpaceDetailsState).selectedTab == FeedTab.Calendar

        // A URL is emitted only when it is present and pixel perfect is on, and either the
        // calendar tab is selected or the URL changed; for example an unchanged URL off the
        // calendar tab emits nothing, while any action on the calendar tab re-emits it.
        if (newUrl != null && (isCalendar || oldUrl != newUrl) && ((store.currentState as SpaceDetailsState).hasPixelPerfect)) {
            // Cancelling the earlier job drops an emit still waiting on the shared flow, so a
            // stale URL is not delivered after a newer one.
            dataJob?.cancel()
            dataJob = scope.launch {
                inputData.emit(SearchActions.SearchQueryChanged(newUrl))
            }
        }
    }
}
