/*
 * After forwarding every action, records a shortcut-open screen event for each shortcuts-clicked
 * event, but only when the section state carries an analytics screen name.
 */
package app.homepage.middleware

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.refresh.ShortcutsSectionState
import app.store3.Action
import app.store3.ApiFields

class TrackingMiddleware(private val trackingManager: AnalyticsListener) : Middleware<RefreshAction> {

    override fun invoke(action: RefreshAction, store: ApiFields<RefreshAction, *>, next: Next<Action>) {
        next(action)
        // State is read after next has run, and a missing analytics block or name means no event
        // is sent.
        val screenName = (store.currentState as ShortcutsSectionState).analyticsData?.analyticsScreenName
        if (screenName != null && action is SectionEvent.OnShortcutsClicked) {
            trackingManager.onScreen(AnalyticsEvent2.ShortcutEvent.Open(screenName))
        }
    }

}
