/*
 * Immutable record of one journey enrollment: journey reference, title, optional description and
 * integer progress.
 */
package app.journey

import app.error.LocalizedString
import app.error.OptionalLocalizedString

data class Enrollment(
    val id: EnrollmentId,
    val journeyId: JourneyId,
    val journeyTitle: LocalizedString,
    val journeyDescription: OptionalLocalizedString?,
    val globalProgress: Int,
)
