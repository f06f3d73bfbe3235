/*
 * Lets each action through first. After `SearchEvent2.RequestCloseMenuFilter` it dispatches
 * `SearchEvent2.ApplyFilter`; every other action is only passed on.
 */
package app.middleware13

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.SearchEvent2
import app.store3.ApiFields

class ResetErrorMiddleware : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {

        next(action)

        when (action) {
            is SearchEvent2.RequestCloseMenuFilter -> {
                store.dispatch(SearchEvent2.ApplyFilter)
            }
            else -> Unit
        }
    }
}
