/*
 * Compares garlaRiaLevel before and after forwarding the action and reports the GarlaRiaScreen
 * view to the AnalyticsListener.
 */
package chat.middleware

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.AccessEvent
import app.invite.ColleagueAccessAction
import app.invite.GarlaRiaMessage
import app.invite.GarlaRiaState
import app.store3.Action
import app.store3.ApiFields

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : Middleware<GarlaRiaMessage> {

    /**
     * Records an GarlaRiaScreen event when the action leaves the level at Cancel after
     * changing it, or after a Dismiss.
     */
    override fun invoke(action: GarlaRiaMessage, store: ApiFields<GarlaRiaMessage, *>, next: Next<Action>) {
        // Captured before next so that a level change caused by this action can be detected.
        val prevAccessEventLevel =
            (store.currentState as GarlaRiaState).garlaRiaLevel

        var isDismissed = false

        when (action) {
            is ColleagueAccessAction.Dismiss -> {
                isDismissed = true
            }
            else -> {}
        }

        next(action)

        val currentAccessEventLevel =
            (store.currentState as GarlaRiaState).garlaRiaLevel

        // For example, a level that moves from another value to Cancel is logged once, and a
        // Dismiss while the level is already Cancel is logged again even though the level did not
        // change.
        if (prevAccessEventLevel != currentAccessEventLevel || isDismissed) {
            if (currentAccessEventLevel == AccessEvent.Cancel) {
                trackingManager.onScreen(AnalyticsEvent2.GarlaRiaScreen)
            }
        }
    }
}
