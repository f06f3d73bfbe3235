package app.mapper2

import app.journey.EnrollmentSource
import app.storage.journeys.JourneyType

/**
 * Maps one-to-one; a new source needs a branch here.
 */
fun EnrollmentSource.toJourneyType(): JourneyType = when (this) {
    EnrollmentSource.MINE -> JourneyType.MINE
    EnrollmentSource.ASSIGNED -> JourneyType.ASSIGNED
}
