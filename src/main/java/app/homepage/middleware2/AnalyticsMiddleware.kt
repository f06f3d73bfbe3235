/*
 * Passes every homepage intent on to the next middleware first, then reports the two tracking
 * intents to the AnalyticsListener. It dispatches nothing and keeps no state.
 */
package app.homepage.middleware2

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.store3.Action
import app.store3.ApiFields

/**
 * Tracks what the homepage screen asks to track, and a tap on its contribute button.
 */
class AnalyticsMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<HomepageIntent> {

    override fun invoke(
        action: HomepageIntent,
        store: ApiFields<HomepageIntent, *>,
        next: Next<Action>,
    ) {
        // Runs before tracking, so the action reaches the rest of the chain even if tracking
        // throws.
        next(action)
        when (action) {
            is HomepageEvent.TrackHomepageFeature -> trackingManager.onScreen(action.event)
            HomepageEvent.OnContributeClicked -> trackingManager.onScreen(AnalyticsEvent2.HomepageEvent.ContributeTap)
            else -> Unit
        }
    }
}
