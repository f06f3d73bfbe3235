/*
 * Navigation target held in EnrollmentListState: Idle, or opening one enrollment item by its
 * enrollment and item ids, with an optional URL.
 */
package app.enrollment.list

import app.journey.EnrollmentId
import app.journey.EnrollmentItemId

sealed class NavigationState {
    data class OpenEnrollmentItem(
        val enrollmentId: EnrollmentId,
        val enrollmentItemId: EnrollmentItemId,
        val enrollmentItemUrl: String?,
    ) : NavigationState()

    data object Idle : NavigationState()
}
