package middleware3

import analytics3.AnalyticsEvent
import analytics3.AnalyticsListener
import app.store3.Store
import feedback.Intent
import feedback.MenuAction

class TrackingMiddleware(
	private val trackingManager: AnalyticsListener
) : (Intent, Store, (Any?) -> Unit) -> Unit {

	fun process(action: Intent, store: Store, next: (Any?) -> Unit) {
		// Tracking happens after the action has passed through the rest of the chain.
		next(action)

		val event = when (action) {
			is MenuAction.RequestMenuItem -> AnalyticsEvent.SavedItems.MoreActions
			is MenuAction.RequestDeleteItem -> {
				// Delete is created fresh per event, unlike the other events.
				AnalyticsEvent.SavedItems.Delete()
			}
			is MenuAction.Refresh -> AnalyticsEvent.SavedItems.Screen
			is MenuAction.OpenEntryHandled -> AnalyticsEvent.SavedItems.OpenEntry
			else -> null
		}

		// Actions without a mapping are forwarded but not tracked.
		if (event != null) {
			trackingManager.onScreen(event)
		}
	}

	override fun invoke(action: Intent, store: Store, next: (Any?) -> Unit) = process(action, store, next)

}
