package reaction.middleware

import app.store3.Store
import e81.b0
import enrollment2.Action
import enrollment2.ScreenStateEvent

class OutputFlowMiddleware(
    private val outputFlow: b0,
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        next(action)
        // Only screen state events reach the output flow, and only after the rest of the chain has
        // handled them.
        if (action is ScreenStateEvent) {
            outputFlow.b(action)
        }
    }
}
