/*
 * View-originated actions for the enrollment details flow, sharing the EnrollmentDetailsAction
 * type with page and sync results so all of them travel through one action channel. Actions
 * without data are singleton objects, while those with data get value equality from Poko.
 */
package app.enrollment.details

import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import dev.drewhamilton.poko.Poko

sealed class EnrollmentViewAction : EnrollmentDetailsAction {

    @Poko
    class Init(
        val enrollmentIdentifier: EnrollmentSelector,
    ) : EnrollmentViewAction()

    /**
     * Holds the same three fields as EnrollmentOpenAction.OpenEnrollmentItem, including the
     * nullable item URL.
     */
    @Poko
    class OnEntryTapped(

        val enrollmentId: EnrollmentId,

        val enrollmentItemId: EnrollmentItemId,

        val enrollmentItemUrl: String?,

        ) : EnrollmentViewAction()

    /**
     * Refers to an error message only by its string id.
     */
    @Poko
    class OnErrorHandled(
        val errorMessageId: String
    ) : EnrollmentViewAction()

    object Back : EnrollmentViewAction()

    object Refresh : EnrollmentViewAction()

    object Retry : EnrollmentViewAction()

    object Start : EnrollmentViewAction()

    object Resume : EnrollmentViewAction()

    object Cancel : EnrollmentViewAction()

    object Close : EnrollmentViewAction()

    object Skip : EnrollmentViewAction()

    object Dismiss : EnrollmentViewAction()
}
