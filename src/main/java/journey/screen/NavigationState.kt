/*
 * Describes where the screen navigates: nowhere, or to one opened enrollment entry.
 */
package journey.screen

import app.journey.EnrollmentId
import app.journey.JourneyId

sealed class NavigationState {

  data object Idle : NavigationState()

  data class OpenEntry(
    val enrollmentId: EnrollmentId,
    val journeyId: JourneyId,
  ) : NavigationState()
}
