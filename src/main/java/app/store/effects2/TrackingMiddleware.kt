/*
 * Reports screen events to the analytics listener after each event has been reduced. Dismissed is
 * reported as an item-detail screen with the item's origin, but only once an item is loaded.
 * OnOpenEntryHandled is reported as a resource-detail screen only when it carries a resource id.
 * Other events report nothing.
 */
package app.store.effects2

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState

private val ApiFields<*, *>.state get() = currentState as EnrollmentItemDetailsState

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<EnrollmentItemDetailsEvent> {
    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: ApiFields<EnrollmentItemDetailsEvent, *>,
        next: Next<Action>,
    ) {
        next(action)

        // Read after next, so Dismissed uses the item as the reducer left it.
        val itemId = store.state.enrollmentItem?.id?.value

        val screenEvent: AnalyticsEvent2? = when (action) {
            EnrollmentItemDetailsAction.Dismissed -> itemId?.let {
                AnalyticsEvent2.JourneyEvent.ItemDetail(it, store.state.enrollmentItemOrigin)
            }

            is EnrollmentItemDetailsAction.OnOpenEntryHandled -> action.resourceId?.let(AnalyticsEvent2.JourneyEvent::AccessResourceDetail)
            else -> null
        }

        screenEvent?.let(trackingManager::onScreen)
    }
}
