/*
 * Forwards every action, then on a Reset emits ClearAction through dispatchEvent rather than as a
 * state action.
 */
package store.middleware2

import app.event2.ClearAction
import app.state6.ExploreAction
import app.state6.State
import app.store3.Store

internal class ResetMiddleware() : (State, Store, (State) -> Unit) -> Unit {

    override fun invoke(action: State, store: Store, next: (State) -> Unit) {
        next(action)
        if (action is ExploreAction.Reset) {
            store.dispatchEvent(ClearAction)
        }
    }
}
