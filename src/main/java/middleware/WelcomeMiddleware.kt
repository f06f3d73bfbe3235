package middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.store3.Action
import app.store3.ApiFields
import welcome.SectionEvent
import welcome.WelcomeAction

/**
 * Publishes a clear event when the welcome section is initialised, which starts the shared
 * middlewares, so the owner that the greeting names is followed from then on.
 */
class WelcomeMiddleware : Middleware<WelcomeAction> {

    override fun invoke(action: WelcomeAction, store: ApiFields<WelcomeAction, *>, next: Next<Action>) {
        next(action)
        if (action is SectionEvent.Init) {
            store.dispatchShared(ClearAction.INSTANCE)
        }
    }
}
