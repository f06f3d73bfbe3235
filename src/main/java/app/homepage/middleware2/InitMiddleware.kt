package app.homepage.middleware2

import app.event2.ClearAction
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.store3.Store

/**
 * Middleware that clears store state whenever the homepage initialises.
 */
class InitMiddleware : (HomepageIntent, Store, (HomepageIntent) -> Unit) -> Unit {

    override fun invoke(
        action: HomepageIntent,
        store: Store,
        next: (HomepageIntent) -> Unit,
    ) {
        // The intent is forwarded first, so downstream handling of Init runs before ClearAction is
        // posted.
        next(action)

        if (action is HomepageEvent.Init) {
            store.post(ClearAction)
        }
    }
}
