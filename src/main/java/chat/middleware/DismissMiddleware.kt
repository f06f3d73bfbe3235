/*
 * Passes every action on to the next handler, then dispatches ClearAction.INSTANCE through the
 * store's shared dispatch when the action was ColleagueAccessAction.Dismiss.
 */
package chat.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.invite.ColleagueAccessAction
import app.invite.GarlaRiaMessage
import app.store3.Action
import app.store3.ApiFields

class DismissMiddleware : Middleware<GarlaRiaMessage> {

    override fun invoke(action: GarlaRiaMessage, store: ApiFields<GarlaRiaMessage, *>, next: Next<Action>) {
        var isDismissed = false
        when (action) {
            is ColleagueAccessAction.Dismiss -> {
                isDismissed = true
            }
            else -> {}
        }

        // Forwarded first so that the clear runs after the dismiss has been handled.
        next(action)

        if (isDismissed) {
            store.dispatchShared(ClearAction.INSTANCE)
        }

    }
}
