package search.middleware

import analytics3.AnalyticsListener
import analytics3.LoadMore
import analytics3.Open
import app.core.fn.Middleware
import app.core.fn.Next
import app.search.Action
import app.search.SearchAction
import app.search.SearchState
import app.store3.ApiFields

/**
 * Reports the opened results and the further pages of a search to analytics.
 */
class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // The count of results shown before a further page is taken before the action runs.
        val itemCount = (store.currentState as SearchState).networkSearch?.size ?: 0
        next(action)
        when (action) {
            is SearchAction.OnEntryTapped -> trackingManager.onScreen(Open(action.position.toString()))
            is SearchAction.RequestLoadMore -> trackingManager.onScreen(LoadMore(itemCount.toString()))
            else -> Unit
        }
    }
}
