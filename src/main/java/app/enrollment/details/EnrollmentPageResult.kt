/*
 * Result of loading a further page, sent back in as an EnrollmentDetailsAction: success with the
 * next cursor and hasMore, failure with an ErrorMessage, or empty.
 */
package app.enrollment.details

import app.util3.ErrorMessage
import dev.drewhamilton.poko.Poko

sealed class EnrollmentPageResult : EnrollmentDetailsAction {

    @Poko
    class OnSucceed(
        val cursor: String?,
        val hasMore: Boolean
    ) : EnrollmentPageResult()

    @Poko
    class OnFailed(
        val error: ErrorMessage
    ) : EnrollmentPageResult()

    object OnEmpty : EnrollmentPageResult()
}
