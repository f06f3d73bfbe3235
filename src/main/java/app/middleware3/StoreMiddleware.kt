/*
 * After passing each action on, reacts only to UserAction.Init. It clears shared state with
 * ClearAction and then dispatches OnInit with the chosen section.
 */
package app.middleware3

import app.event2.ClearAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import learning.objects.LoadResult
import learning.objects.ObjectsAction
import learning.objects.UserAction

class StoreMiddleware : Middleware<ObjectsAction> {

    override fun invoke(action: ObjectsAction, store: ApiFields<ObjectsAction, *>, next: Next<Action>) {
        next(action)

        when (action) {
            is UserAction.Init -> {
                // The shared clear is dispatched before OnInit, so the section is set after the
                // old state is gone.
                store.dispatchShared(ClearAction.INSTANCE)
                store.dispatch(LoadResult.OnInit(action.learningObjectSection))
            }

            else -> {
                // Other actions are ignored
            }
        }
    }
}
