/*
 * Passes each action on, then reports selected menu actions to the analytics listener as screen
 * events. Actions with no matching event are not reported.
 */
package middleware3

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import feedback.Intent2
import feedback.MenuAction

class TrackingMiddleware(
	private val trackingManager: AnalyticsListener
) : Middleware<Intent2> {

	fun process(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) {
		next(action)

		val event = when (action) {
			is MenuAction.RequestMenuItem -> AnalyticsEvent2.SavedItems.MoreActions
			is MenuAction.RequestDeleteItem -> {
				// Delete is constructed for each request, while the other events are referenced
				// without construction.
				AnalyticsEvent2.SavedItems.Delete()
			}
			is MenuAction.Refresh -> AnalyticsEvent2.SavedItems.Screen
			is MenuAction.OnOpenEntryHandled -> AnalyticsEvent2.SavedItems.OpenEntry
			else -> null
		}

		// A null event means the action has no analytics mapping, so nothing is sent.
		if (event != null) {
			trackingManager.onScreen(event)
		}
	}

	override fun invoke(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) = process(action, store, next)

}
