/*
 * Reports a screen analytics event after the chain has handled a list loaded, empty or failed
 * event.
 */
package reaction.middleware

import app.core.fn.Middleware
import app.store3.ApiFields
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.store3.Store
import enrollment2.Action
import enrollment2.JourneyEvent

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        next(action)

        // Any other action maps to null, so onScreen is skipped.
        val event: AnalyticsEvent2? = when (action) {
            is JourneyEvent.ListLoaded -> AnalyticsEvent2.JourneyEvent.JourneyListData
            is JourneyEvent.ListEmpty -> AnalyticsEvent2.JourneyEvent.JourneyListEmpty
            is JourneyEvent.ListFailed -> AnalyticsEvent2.JourneyEvent.JourneyListError
            else -> null
        }

        event?.let(trackingManager::onScreen)
    }
}
