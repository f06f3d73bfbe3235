package app.store.middleware2

import alerts.AlertAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.content12.Content
import app.store3.Store

/**
 * Reports alert clicks to analytics under the screen name taken from the state.
 */
class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : (AlertStoreAction, Store<TelbeTroState, AlertStoreAction>, (AlertStoreAction) -> Unit) -> Unit {
    override fun invoke(
        action: AlertStoreAction,
        store: Store<TelbeTroState, AlertStoreAction>,
        next: (AlertStoreAction) -> Unit
    ) {
        next(action)
        // Nothing is tracked while the state has no analytics data or screen name.
        val analyticsScreen =
            store.state.analyticsData?.screenName
                ?: return

        // Only a click on a content item produces an event; every other action yields null.
        val event = when (action) {
            is AlertAction.AlertClickedAction -> when (val content = action.alert) {
                is Content.ContentItem -> AnalyticsEvent2.AlertEvent.OpenAlert(
                    analyticsScreen,
                    content.contentId.value
                )
            }

            else -> null
        }
        return when {
            event != null -> trackingManager.onEvent(event)
            else -> {}
        }
    }
}
