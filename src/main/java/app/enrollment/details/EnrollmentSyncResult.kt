/*
 * Sync-lifecycle events sent as EnrollmentDetailsAction: reset, started, succeeded with a nullable
 * cursor and a hasMore flag, or failed with an ErrorMessage.
 */
package app.enrollment.details

import app.util3.ErrorMessage
import dev.drewhamilton.poko.Poko

sealed class EnrollmentSyncResult : EnrollmentDetailsAction {

    object OnReset : EnrollmentSyncResult()

    object OnStarted : EnrollmentSyncResult()

    @Poko
    class OnSucceed(
        val cursor: String?,
        val hasMore: Boolean
    ) : EnrollmentSyncResult()

    @Poko
    class OnFailed(val error: ErrorMessage) : EnrollmentSyncResult()
}
