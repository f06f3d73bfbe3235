package app.middleware3

import app.event2.ClearAction
import app.store3.Store
import learning.objects.LoadResult
import learning.objects.ObjectsAction
import learning.objects.UserAction

class StoreMiddleware : (ObjectsAction, Store, (ObjectsAction) -> Unit) -> Unit {

    override fun invoke(action: ObjectsAction, store: Store, next: (ObjectsAction) -> Unit) {
        // Passes the action on before acting, so the reducers have applied InitAction before the
        // clear event and the result are sent.
        next(action)

        when (action) {
            is UserAction.InitAction -> {
                store.sendEvent(ClearAction)
                store.dispatch(LoadResult.InitResult(action.learningObjectSection))
            }

            else -> {
                // Other actions are ignored
            }
        }
    }
}
