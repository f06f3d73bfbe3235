/*
 * Middleware that lets each action through first, then reads the updated journey from the store
 * and reports a Dismissed analytics screen event for Dismiss actions.
 */
package app.chat.middleware

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.store3.Store
import app.enrollment.details.EnrollmentDetailsAction
import app.enrollment.details.EnrollmentDetailsState
import app.enrollment.details.EnrollmentViewAction

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : (EnrollmentDetailsAction, Store<EnrollmentDetailsState>, (EnrollmentDetailsAction) -> Unit) -> Unit {

    override fun invoke(
        action: EnrollmentDetailsAction,
        store: Store<EnrollmentDetailsState>,
        next: (EnrollmentDetailsAction) -> Unit
    ) {
        next(action)
        val enrollment = store.state.journey

        val programId = enrollment?.journeyId?.value

        val enrollmentId = store.state.journey?.id?.value

        // Only Dismiss yields an event, and only when both the journey id and its program id are
        // present; in every other case nothing is sent to the listener.
        val event = when (action) {
            is EnrollmentViewAction.Dismiss -> if (programId != null && enrollmentId != null) {
                AnalyticsEvent2.Enrollment.Dismissed(programId, enrollmentId)
            } else {
                null
            }
            else -> null
        }
        event?.let {
            trackingManager.onScreen(it)
        }
    }
}
