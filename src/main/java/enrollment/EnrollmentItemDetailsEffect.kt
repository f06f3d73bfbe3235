/*
 * Same three-step lifecycle as AcknowledgmentAction, but typed as a details effect instead.
 */
package enrollment

import app.util3.ErrorMessage

sealed class EnrollmentItemDetailsEffect : EnrollmentItemDetailsEvent {
    object Started : EnrollmentItemDetailsEffect()
    object Completed : EnrollmentItemDetailsEffect()
    data class OnFailed(val error: ErrorMessage) : EnrollmentItemDetailsEffect()
}
