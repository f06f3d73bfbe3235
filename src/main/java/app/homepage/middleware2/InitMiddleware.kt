/*
 * Passes each homepage intent on, and after an init intent also dispatches the shared clear action
 * through the store, so every init triggers a clear.
 */
package app.homepage.middleware2

import app.event2.ClearAction
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields

class InitMiddleware : Middleware<HomepageIntent> {

    override fun invoke(
        action: HomepageIntent,
        store: ApiFields<HomepageIntent, *>,
        next: Next<Action>,
    ) {
        next(action)

        if (action is HomepageEvent.Init) {
            store.dispatchShared(ClearAction.INSTANCE)
        }
    }
}
