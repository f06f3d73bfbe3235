/*
 * Actions of type JourneyEvent. Most are parameterless signals for lifecycle, loading and
 * navigation. One reports a tapped entry with its enrollment and journey ids. Another reports a
 * handled error by its message id.
 */
package enrollment2

import app.journey.EnrollmentId
import app.journey.JourneyId
import app.store3.Action

sealed class JourneyEvent : Action {
    object Dismiss : JourneyEvent()
    object Back : JourneyEvent()
    object Load : JourneyEvent()
    object LoadMore : JourneyEvent()
    object Refresh : JourneyEvent()
    object Start : JourneyEvent()
    object Stop : JourneyEvent()
    object Reset : JourneyEvent()
    object Initial : JourneyEvent()
    object Loading : JourneyEvent()
    object Retry : JourneyEvent()
    object NavigationHandled : JourneyEvent()

    data class OnEntryTapped(
        val enrollmentId: EnrollmentId,
        val journeyId: JourneyId
    ) : JourneyEvent()

    data class OnErrorHandled(val errorMessageId: String) : JourneyEvent()
}
