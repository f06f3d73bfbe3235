/*
 * Reports an open-alert analytics event when a click action arrives for a task alert. The event
 * uses the screen name from store state and the task's object reference id. Every action is passed
 * on first.
 */
package app.store.middleware2

import alerts.AlertAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.content12.Content
import alerts.state
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : Middleware<AlertStoreAction> {
    override fun invoke(
        action: AlertStoreAction,
        store: ApiFields<AlertStoreAction, *>,
        next: Next<Action>
    ) {
        next(action)
        // Without a screen name in state the method returns before any event is built, so nothing
        // is tracked.
        val analyticsScreen =
            store.state.analyticsData?.analyticsScreenName
                ?: return

        // Only alert click actions yield an event; every other action maps to null and is skipped
        // below.
        val event = when (action) {
            is AlertAction.OnAlertClicked -> when (val content = action.alert) {
                is Content.Task -> AnalyticsEvent2.AlertEvent.OpenAlert(
                    analyticsScreen,
                    content.objectReference.id
                )
            }

            else -> null
        }
        return when {
            event != null -> trackingManager.onScreen(event)
            else -> {}
        }
    }
}
