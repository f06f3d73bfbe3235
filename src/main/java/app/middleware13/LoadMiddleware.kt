/*
 * Lets each action through first. On `SearchEvent2.Init` it broadcasts `ClearAction` through
 * `dispatchShared`; every other action is only passed on.
 */
package app.middleware13

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.SearchEvent2
import app.event2.ClearAction
import app.store3.ApiFields

class LoadMiddleware : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)

        when (action) {
            is SearchEvent2.Init -> {
                store.dispatchShared(ClearAction.INSTANCE)
            }

            else -> Unit
        }
    }
}
