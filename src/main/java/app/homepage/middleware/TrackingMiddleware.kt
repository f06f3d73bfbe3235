package app.homepage.middleware

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.store3.Store

/**
 * Reports shortcut opens to analytics, tagged with the current screen name.
 */
class TrackingMiddleware(private val trackingManager: AnalyticsListener) : Middleware {

    override fun handleAction(action: RefreshAction, store: Store, next: Next) {
        next(action)
        val screenName = store.state.analyticsData?.screenName
        // Clicks are not tracked while the state has no analytics screen name.
        if (screenName != null && action is SectionEvent.OnShortcutsClicked) {
            trackingManager.onScreen(AnalyticsEvent2.ShortcutEvent.ShortcutOpen(screenName))
        }
    }

}
