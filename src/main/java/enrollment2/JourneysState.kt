/*
 * Either idle or a request to open the journey item for an enrollment id and a journey id.
 */
package enrollment2

import app.journey.EnrollmentId
import app.journey.JourneyId

sealed class JourneysState {
    data object Idle : JourneysState()

    data class OpenJourneysItem(
        val enrollmentId: EnrollmentId,
        val journeyId: JourneyId
    ) : JourneysState()
}
