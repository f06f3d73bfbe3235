package feed.middleware

import app.store3.ApiFields
import analytics.AnalyticsEvent
import analytics.AnalyticsEvents
import analytics3.AnalyticsListener
import app.store3.Store
import app.action.FeedAction
import feed.FeedEvent

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : (FeedAction, Store, (FeedAction) -> Unit) -> Unit {
    override fun invoke(action: FeedAction, store: ApiFields<Action, *>, next: (FeedAction) -> Unit) {
        next(action)
        // Retry is always tracked with the fixed RETRY event; other actions produce no event.
        val event: AnalyticsEvent? = when (action) {
            is FeedEvent.TrackFeedFeature -> action.event
            is FeedEvent.Retry -> AnalyticsEvents.RETRY
            else -> null
        }
        // Tracking runs after the reducer, so a failing listener cannot stop the action from
        // reaching the state.
        if (event != null) trackingManager.onScreen(event)
    }
}
