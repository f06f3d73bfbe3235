/*
 * Sealed navigation outcome: either the Closed singleton, or a request to open one enrollment
 * item, named by both ids plus an optional URL.
 */
package app.enrollment.details

import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import dev.drewhamilton.poko.Poko

sealed class EnrollmentOpenAction {

    object Closed : EnrollmentOpenAction()

    @Poko
    class OpenEnrollmentItem(

        val enrollmentId: EnrollmentId,

        val enrollmentItemId: EnrollmentItemId,

        val enrollmentItemUrl: String?,

        ) : EnrollmentOpenAction()
}
