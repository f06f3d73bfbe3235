/*
 * Holds a pending navigation request: either none, or open one enrollment item, which may come
 * without a URL.
 */
package app.screen

import app.journey.EnrollmentId
import app.journey.EnrollmentItemId

sealed class NavigationState {

    data object Idle : NavigationState()

    data class OpenEnrollmentItem(
        val enrollmentId: EnrollmentId,
        val enrollmentItemId: EnrollmentItemId,
        val enrollmentItemUrl: String?,
    ) : NavigationState()
}
