/*
 * Forwards each ScreenStateEvent to outputFlow through b after the rest of the chain has handled
 * it.
 */
package reaction.middleware

import app.core.fn.Middleware
import app.store3.ApiFields
import app.store3.Store
import e81.b0
import enrollment2.Action
import enrollment2.ScreenStateEvent

class OutputFlowMiddleware(
    private val outputFlow: b0,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        next(action)
        if (action is ScreenStateEvent) {
            outputFlow.b(action)
        }
    }
}
