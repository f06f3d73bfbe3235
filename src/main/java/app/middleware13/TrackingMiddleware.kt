package app.middleware13

import analytics.AnalyticsEvent
import analytics3.AnalyticsListener
import analytics3.ApplyFiltersEvent
import analytics.DataDisplayedAnalyticsEvent
import analytics.EmptyDisplayedAnalyticsEvent
import analytics.MenuFilterDisplayedAnalyticsEvent
import analytics.RequestSearchAnalyticsEvent
import analytics.ScreenOpenedAnalyticsEvent
import analytics.TextInputAnalyticsEvent
import enrollmentlist.Action
import app.enrollment.list.EnrollmentListState
import enrollmentlist.ScreenLifecycleEvent
import app.enrollment.list.SearchEvent2
import enrollment.EnrollmentItemOrigin
import app.store3.Store

class TrackingMiddleware(
	private val trackingManager: AnalyticsListener,
) : (Action, Store, (Action) -> Unit) -> Unit {

	override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
		// Forwards first, so the state read for filter tracking already reflects the applied
		// filter.
		next(action)

		val event = when {
			action is SearchEvent2.DataDisplayedEvent -> DataDisplayedAnalyticsEvent
			action is SearchEvent2.EmptyDisplayedEvent -> EmptyDisplayedAnalyticsEvent
			// Error display is tracked as the same text input event as a search text change.
			action is SearchEvent2.ErrorDisplayedEvent -> TextInputAnalyticsEvent
			action is SearchEvent2.SearchTextChangedEvent -> TextInputAnalyticsEvent
			action is SearchEvent2.MenuFilterDisplayedEvent -> MenuFilterDisplayedAnalyticsEvent
			action is SearchEvent2.EnrollmentItemHandledEvent -> AnalyticsEvent.JourneyEvent.JourneyItemDetail(
				journeyId = action.enrollmentItemId.value,
				origin = EnrollmentItemOrigin.ASSIGNMENT
			)
			action is SearchEvent2.RequestSearchEvent -> RequestSearchAnalyticsEvent
			// Lists only the filter fields that are set; with nothing set the event still fires
			// with an empty list.
			action is SearchEvent2.ApplyFilterEvent -> {
				val filterParams = mutableListOf<String>()
				// Reads appliedFilter from the store, not from the action, so the event depends on
				// state after next.
				val filter = (store.state as EnrollmentListState).appliedFilter
				if (filter.journeys.orEmpty().isNotEmpty()) {
					filterParams.add("journeys")
				}
				if (filter.status != null) {
					filterParams.add("status")
				}
				if (filter.sortBy != null) {
					filterParams.add("sort_by")
				}

				ApplyFiltersEvent(filterParams)
			}
			action is ScreenLifecycleEvent.Opened -> ScreenOpenedAnalyticsEvent
			else -> null
		}
		if (event != null) {
			trackingManager.onScreen(event = event)
		}
	}

}
