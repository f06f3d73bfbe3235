/*
 * Reports analytics screen events after each action has passed down the chain: Dismiss maps to the
 * Screen event and OpenEntryHandled maps to OpenEntry, while every other action is forwarded
 * without tracking.
 */
package app.middleware14

import analytics3.AnalyticsEvent2.HistoryEvent
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.history.HistoryAction
import app.history.Event
import app.history.HistoryState
import app.store3.Action
import app.store3.ApiFields

class TrackingMiddleware(private val trackingManager: AnalyticsListener) : Middleware<HistoryAction> {

    override fun invoke(
        action: HistoryAction,
        store: ApiFields<HistoryAction, *>,
        next: Next<Action>
    ) {
        next(action)

        val event = if (action is Event.Dismiss) {
            HistoryEvent.Screen
        } else if (action is Event.OpenEntryHandled) {
            HistoryEvent.OpenEntry
        } else null

        // The listener is called at most once per action.
        if (event != null) {
            trackingManager.onScreen(event)
        }
    }
}
