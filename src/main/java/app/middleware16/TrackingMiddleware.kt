/*
 * Reports screen analytics for home actions after forwarding them: Init records the shortcut
 * manage screen and OnDrag the reorder screen, while any other action is only passed on.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.store3.Action
import app.store3.ApiFields
import analytics3.AnalyticsEvent2.ShortcutEvent
import analytics3.AnalyticsListener

class TrackingMiddleware(private val trackingManager: AnalyticsListener) :
    Middleware<HomeIntent> {
    override fun invoke(
        action: HomeIntent,
        store: ApiFields<HomeIntent, *>,
        next: Next<Action>
    ) {
        next.invoke(action)

        when (action) {
            is HomeAction.Init -> {
                trackingManager.onScreen(ShortcutEvent.Manage)
            }

            is HomeAction.OnDrag -> {
                // Fires for each OnDrag action that reaches this middleware.
                trackingManager.onScreen(ShortcutEvent.Reorder)
            }

            else -> {}
        }
    }
}
