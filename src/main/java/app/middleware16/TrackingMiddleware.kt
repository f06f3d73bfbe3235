package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.store3.Store
import analytics3.AnalyticsListener
import tracking.OwnerRemoteDataSource
import tracking.SocialInfoItem

class TrackingMiddleware(private val trackingManager: AnalyticsListener) :
    Middleware<HomeIntent, JourneyHomeState> {
    override fun invoke(
        action: HomeIntent,
        store: Store<JourneyHomeState>,
        next: Next<HomeIntent>
    ) {
        // Tracking runs after the action has passed down the chain.
        next.invoke(action)

        when (action) {
            is HomeAction.Init -> {
                // Init and OnDrag each report a screen event; other actions are not tracked.
                trackingManager.onScreen(OwnerRemoteDataSource)
            }

            is HomeAction.OnDrag -> {
                trackingManager.onScreen(SocialInfoItem)
            }

            else -> {}
        }
    }
}
