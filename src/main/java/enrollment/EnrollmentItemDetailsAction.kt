/*
 * Internal details-screen inputs, each an EnrollmentItemDetailsEvent, so they share one event type
 * with acknowledgment and observed-item events.
 */
package enrollment

import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import app.journey.JourneyItem
import enrollment.EnrollmentItemOrigin

internal sealed class EnrollmentItemDetailsAction : EnrollmentItemDetailsEvent {
    /**
     * Carries the three values the state keeps as enrollmentIdentifier, enrollmentItemId and
     * enrollmentItemOrigin.
     */
    data class Init(
        val enrollmentIdentifier: EnrollmentSelector,
        val enrollmentItemId: EnrollmentItemId,
        val enrollmentItemOrigin: EnrollmentItemOrigin
    ) : EnrollmentItemDetailsAction()

    /**
     * Carries the chosen value, so one action covers both true and false.
     */
    data class OnAcknowledgeClicked(val acknowledge: Boolean) : EnrollmentItemDetailsAction()

    object Dismissed : EnrollmentItemDetailsAction()

    object Retried : EnrollmentItemDetailsAction()

    object Opened : EnrollmentItemDetailsAction()
    object Closed : EnrollmentItemDetailsAction()
    data class OnEntryTapped(val resource: JourneyItem) : EnrollmentItemDetailsAction()
    data class OnErrorHandled(val errorMessageId: String) : EnrollmentItemDetailsAction()
    /**
     * resourceId may be null, so any handler must accept a missing id.
     */
    data class OnOpenEntryHandled(val resourceId: String?) : EnrollmentItemDetailsAction()
    object Refreshed : EnrollmentItemDetailsAction()
}
