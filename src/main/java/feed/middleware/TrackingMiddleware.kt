/*
 * Reports feed analytics to the listener's onScreen after each action has passed the chain.
 * TrackFeedFeature forwards the event it carries, Retry maps to AnalyticsEvent2.FeedRetry, and
 * every other action reports nothing.
 */
package feed.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.action.FeedAction
import feed.FeedEvent

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<FeedAction> {
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        next(action)
        val event: AnalyticsEvent2? = when (action) {
            is FeedEvent.TrackFeedFeature -> action.event
            is FeedEvent.Retry -> AnalyticsEvent2.FeedRetry
            else -> null
        }
        if (event != null) trackingManager.onScreen(event)
    }
}
