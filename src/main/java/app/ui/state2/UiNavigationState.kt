/*
 * Navigation events a screen can emit; opening an enrollment item carries both ids and an optional
 * URL.
 */
package app.ui.state2

import app.journey.EnrollmentId
import app.journey.EnrollmentItemId

sealed class UiNavigationState {
    data class OpenEnrollmentItem(
        val enrollmentId: EnrollmentId,
        val enrollmentItemId: EnrollmentItemId,
        val enrollmentItemUrl: String?,
    ) : UiNavigationState()
}
