/*
 * Maps reduced actions to analytics events and sends each one to the listener through onScreen.
 * Actions with no mapping send nothing. Most mappings are fixed objects. Item detail carries the
 * tapped item id, and filter application reports which filter fields are set.
 */
package app.middleware13

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.ApplyFiltersEvent
import analytics3.DataDisplayedAnalyticsEvent
import analytics3.EmptyDisplayedAnalyticsEvent
import analytics3.MenuFilterDisplayedAnalyticsEvent
import analytics3.RequestSearchAnalyticsEvent
import analytics3.TextInputAnalyticsEvent
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.SearchEvent2
import enrollment.EnrollmentItemOrigin
import app.store3.ApiFields

class TrackingMiddleware(
	private val trackingManager: AnalyticsListener,
) : Middleware<Action> {

	override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
		// Forwarding first means the ApplyFilter branch reads the filter after the reducer has
		// applied it.
		next(action)

		val event = when {
			action is SearchEvent2.OnDataDisplayed -> DataDisplayedAnalyticsEvent
			action is SearchEvent2.OnEmptyDisplayed -> EmptyDisplayedAnalyticsEvent
			action is SearchEvent2.OnErrorDisplayed -> TextInputAnalyticsEvent
			action is SearchEvent2.OnSearchTextChanged -> TextInputAnalyticsEvent
			action is SearchEvent2.OnMenuFilterDisplayed -> MenuFilterDisplayedAnalyticsEvent
			// Item detail always reports the assignment origin.
			action is SearchEvent2.OnOpenEnrollmentItemHandled -> AnalyticsEvent2.JourneyEvent.ItemDetail(
				itemId = action.enrollmentItemId.value,
				origin = EnrollmentItemOrigin.ASSIGNMENT
			)
			action is SearchEvent2.OnRequestSearch -> RequestSearchAnalyticsEvent
			action is SearchEvent2.ApplyFilter -> {
				val filterParams = mutableListOf<String>()
				val filter = (store.currentState as EnrollmentListState).appliedFilter
				// Null and empty journey id lists both count as unset. Example: with one journey
				// id, isDone null and sort set, the params are journeys and sort_by.
				if (filter.journeyIds.orEmpty().isNotEmpty()) {
					filterParams.add("journeys")
				}
				if (filter.isDone != null) {
					filterParams.add("status")
				}
				if (filter.sort != null) {
					filterParams.add("sort_by")
				}

				ApplyFiltersEvent(filterParams)
			}
			else -> null
		}
		if (event != null) {
			trackingManager.onScreen(event)
		}
	}

}
