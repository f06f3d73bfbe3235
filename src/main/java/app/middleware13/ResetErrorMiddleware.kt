package app.middleware13

import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.list.Action
import app.enrollment.list.SearchEvent2
import app.store3.Store

class ResetErrorMiddleware : Middleware {
    override fun invoke(action: Action, store: Store, next: Next) {

        // Reducers run first, so the filter is applied only after the menu-close action has
        // reached the state.
        next(action)

        when (action) {
            is SearchEvent2.RequestCloseMenuFilterEvent -> {
                // Closing the filter menu always commits the pending filter as a follow-up action.
                store.dispatch(SearchEvent2.ApplyFilterEvent)
            }
            else -> Unit
        }
    }
}
