/*
 * Sealed outcome of an enrollment flow: a single Cancelled object, or Finished carrying a fromUp
 * flag.
 */
package app.enrollment.details

import dev.drewhamilton.poko.Poko

sealed class EnrollmentFinishAction {
    object Cancelled : EnrollmentFinishAction()

    @Poko
    class Finished(val fromUp: Boolean) : EnrollmentFinishAction()
}
