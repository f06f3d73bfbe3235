package events

import app.journey.EnrollmentSelector

/**
 * What the enrollment details screen tells its view model.
 */
sealed class EnrollmentDetailsEvent {

    /**
     * The details view is shown for the enrollment that the screen was opened with.
     */
    data class Init(val enrollmentTarget: EnrollmentSelector) : EnrollmentDetailsEvent()

    /**
     * A screen that the details opened has returned: the details are fetched again.
     */
    object ResultReceived : EnrollmentDetailsEvent()

    /**
     * The top bar's up arrow closes the screen.
     */
    object Close : EnrollmentDetailsEvent()
}
