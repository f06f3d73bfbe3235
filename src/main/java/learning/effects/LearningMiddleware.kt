/*
 * Forwards every action first, so the reset below runs after the reducers have seen it; on
 * DashboardAction.Start it broadcasts ClearAction and returns content to ContentState.Initial.
 */
package learning.effects

import app.event2.ClearAction
import app.store3.Store
import dashboard.AppAction
import dashboard.ContentState
import dashboard.DashboardAction

class LearningMiddleware : (AppAction, Store, (AppAction) -> Unit) -> Unit {
    override fun invoke(action: AppAction, store: Store, next: (AppAction) -> Unit) {
        next(action)

        when (action) {
            is DashboardAction.Start -> {
                store.broadcast(ClearAction)
                store.dispatch(ContentState.Initial)
            }
            else -> Unit
        }
    }
}
