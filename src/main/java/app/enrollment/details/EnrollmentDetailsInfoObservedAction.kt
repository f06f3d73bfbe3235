/*
 * Enrollment details action carrying an observed Enrollment, which may be null, with
 * Poko-generated value equality.
 */
package app.enrollment.details

import app.journey.Enrollment
import dev.drewhamilton.poko.Poko

@Poko
class EnrollmentDetailsInfoObservedAction(
    val info: Enrollment?
) : EnrollmentDetailsAction
